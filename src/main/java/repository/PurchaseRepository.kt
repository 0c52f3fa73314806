package repository

/** The purchases that the store holds for this user. */
interface PurchaseRepository
