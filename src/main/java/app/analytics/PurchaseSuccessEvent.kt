/*
 * Purchase-success event; currency is nullable, so the parameter map may carry a null currency.
 */
package app.analytics

class PurchaseSuccessEvent(
    val productId: String,
    val currency: String?,
    val price: Double
) : AnalyticsEvent(
    type = EventType.PURCHASE_SUCCESS,
    name = "purchase_success",
    parameters = mapOf(
        "productId" to productId,
        "price" to price,
        "currency" to currency
    )
)
