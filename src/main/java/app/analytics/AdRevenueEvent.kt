/*
 * Ad revenue event whose parameters carry the price, the ad unit name and a fixed USD currency.
 */
package app.analytics

class AdRevenueEvent(
    val price: Double,
    val adUnitName: String
) : AnalyticsEvent(
    type = EventType.AD_REVENUE,
    name = "ad_revenue",
    parameters = mapOf(
        "price" to price,
        "currency" to "USD",
        "adUnitName" to adUnitName
    )
) {
    val currency: String = "USD"
}
