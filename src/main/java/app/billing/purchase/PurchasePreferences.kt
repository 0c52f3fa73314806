package app.billing.purchase

/** The stored state of a purchase in flight, and the flag that the paid-user restore has run. */
interface PurchasePreferences {
    fun getPayload(productId: String): String?

    fun clearPurchaseState(productId: String)

    suspend fun markRestoreCompleted()
}
