package app.billing2

/**
 * The type under which the purchase guard is provided; it keeps the wasted total of purchases.
 */
interface PurchaseGuardApi
