package app.billing2

/** The user's paid state: paid, ads free, and purchases still pending on the store. */
interface AdFill
