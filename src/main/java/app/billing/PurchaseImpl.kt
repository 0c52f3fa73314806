package app.billing

/**
 * As a data class, equality compares all seven fields, including transactionId.
 */
data class PurchaseImpl(
    val state: PurchaseState,
    val verificationData: PurchasePriceProvider?,
    val isConfirmed: Boolean,
    val isPromotional: Boolean,
    val isRestored: Boolean,
    val transactionId: String,
    val paymentType: String?
) : PurchaseInfo
