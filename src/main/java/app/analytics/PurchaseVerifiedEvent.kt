/*
 * Purchase-verified event with the same parameter keys as the success event, but a required
 * currency.
 */
package app.analytics

class PurchaseVerifiedEvent(
    val productId: String,
    val currency: String,
    val price: Double
) : AnalyticsEvent(
    type = EventType.PURCHASE_VERIFIED,
    name = "purchase_verified",
    parameters = mapOf(
        "productId" to productId,
        "price" to price,
        "currency" to currency
    )
)
