package billing.store

/** The purchases table's access object; PurchaseDatabase runs its queries through the actions of this package. */
abstract class PurchaseDao
