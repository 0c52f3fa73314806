/*
 * Bundles the inputs to one ad load: the requesting activity, the application context, floor
 * prices, mediation group data, banner size and RTB contexts. The activity is held only weakly and
 * read back through getActivity. withFloorPrice returns a copy when the floor rises. So one
 * instance can be passed along and re-derived without mutation.
 */
package ads.load

import ads.model.BannerSize
import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference
import java.math.BigDecimal

data class AdLoadParameters(
    val loadActivity: WeakReference<Activity>,
    val applicationContext: Context,
    val floorPrice: BigDecimal? = null,
    val customParameters: Map<String, Any> = emptyMap(),
    val cacherId: String? = null,
    val externalFloorPrice: BigDecimal? = null,
    val floorPriceEventData: Map<String, Any>? = null,
    val adMobWaterfallCeil: BigDecimal? = null,
    val adMobProMediationGroupId: String? = null,
    val adMobProMediationGroupPrice: BigDecimal? = null,
    val requestedEcpm: BigDecimal? = null,
    val bannerAdSize: BannerSize? = null,
    val rtbContexts: List<Any?>? = null,
    val bidOnly: Boolean = false,
    val challengeFloor: Boolean = false
) {
    /**
     * Takes an Activity and stores only a WeakReference to it plus its application context, so
     * these parameters don't keep the activity alive.
     */
    constructor(
        activity: Activity,
        floorPrice: BigDecimal? = null,
        customParameters: Map<String, Any> = emptyMap(),
        cacherId: String? = null,
        externalFloorPrice: BigDecimal? = null,
        floorPriceEventData: Map<String, Any>? = null,
        adMobWaterfallCeil: BigDecimal? = null,
        adMobProMediationGroupId: String? = null,
        adMobProMediationGroupPrice: BigDecimal? = null,
        requestedEcpm: BigDecimal? = null,
        bannerAdSize: BannerSize? = null,
        rtbContexts: List<Any?>? = null,
        bidOnly: Boolean = false,
        challengeFloor: Boolean = false,
    ) : this(
        WeakReference(activity),
        activity.applicationContext,
        floorPrice,
        customParameters,
        cacherId,
        externalFloorPrice,
        floorPriceEventData,
        adMobWaterfallCeil,
        adMobProMediationGroupId,
        adMobProMediationGroupPrice,
        requestedEcpm,
        bannerAdSize,
        rtbContexts,
        bidOnly,
        challengeFloor
    )

    fun getActivity(): Activity? {
        // Yields null both when the activity has been garbage-collected and when it is already
        // destroyed.
        loadActivity.get()?.takeIf { it.isDestroyed.not() }?.let { return it }
        return null
    }

    /**
     * Compares as BigDecimal: with a current floor of 1.0, passing 2.0 returns a copy holding 2.0,
     * while 0.5, 1.00 or null return this same instance.
     */
    fun withFloorPrice(floorPrice: BigDecimal?) = if (floorPrice != null &&
        // The floor price is only replaced when the new one is greater than the current one
        (this.floorPrice == null || floorPrice > this.floorPrice))
        this.copy(floorPrice = floorPrice)
    else this
}
