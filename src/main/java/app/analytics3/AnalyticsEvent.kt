/*
 * Defines a closed set of analytics events, each with a type, a name and an optional parameter
 * map. Purchase and ad revenue events build their map from their own constructor fields, so the
 * map and the properties carry the same values. Generic events take the type, name and map from
 * the caller. The type aliases at the end let code use the nested classes under short top-level
 * names.
 */
package app.analytics3

/**
 * The class is sealed, so a when over events can list every case. params is null for events
 * created without parameters.
 */
sealed class AnalyticsEvent(
    val type: AnalyticsEventType,
    val name: String,
    val params: Map<String, Any?>?,
) {
    open class DefaultEvent(
        type: AnalyticsEventType,
        name: String,
        params: Map<String, Any?>?,
        val value: Any? = null,
    ) : AnalyticsEvent(type, name, params)

    /** A finished rewarded video; AnalyticsTracker counts these for the view milestones. */
    class VideoViewEvent(params: Map<String, Any?>?) :
        DefaultEvent(AnalyticsEventType.REWARDED_VIDEO_IMPRESSION, "rewarded_video_view", params)

    /**
     * currency may be null here and is stored as a null map value, while PurchaseVerifiedEvent
     * requires a non-null currency.
     */
    class PurchaseSuccessEvent(
        val productId: String,
        val currency: String?,
        val price: Double,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.PURCHASE_SUCCESS,
        name = "purchase_success",
        params = mapOf(
            "productId" to productId,
            "price" to price,
            "currency" to currency,
        ),
    )

    class PurchaseVerifiedEvent(
        val productId: String,
        val currency: String,
        val price: Double,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.PURCHASE_VERIFIED,
        name = "purchase_verified",
        params = mapOf(
            "productId" to productId,
            "price" to price,
            "currency" to currency,
        ),
    )

    class AdRevenueEvent(
        val price: Double,
        val adUnitName: String,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.AD_REVENUE,
        name = "ad_revenue",
        params = mapOf(
            "price" to price,
            "currency" to "USD",
            "adUnitName" to adUnitName,
        ),
    ) {
        /**
         * USD is written both here and in params, so changing one without the other makes them
         * disagree.
         */
        val currency: String = "USD"
    }

    /**
     * This class has the same shape as DefaultEvent but is final, so it cannot be extended the way
     * VideoViewEvent extends DefaultEvent.
     */
    class ParamEvent(
        type: AnalyticsEventType,
        name: String,
        params: Map<String, Any?>?,
        val value: Any? = null,
    ) : AnalyticsEvent(type, name, params)
}

typealias TrackerEvent = AnalyticsEvent
typealias DefaultEvent = AnalyticsEvent.DefaultEvent
typealias VideoViewEvent = AnalyticsEvent.VideoViewEvent
typealias ParamEvent = AnalyticsEvent.ParamEvent
typealias PurchaseSuccessEvent = AnalyticsEvent.PurchaseSuccessEvent
typealias PurchaseVerifiedEvent = AnalyticsEvent.PurchaseVerifiedEvent
typealias AdRevenueEvent = AnalyticsEvent.AdRevenueEvent
