package app.billing

/**
 * A store purchase as a product holds it; PurchaseImpl carries the fields.
 */
interface PurchaseInfo
