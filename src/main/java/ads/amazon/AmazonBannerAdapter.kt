/*
 * Loads Amazon APS banner bids for mediation. initialize starts the Amazon SDK with the parsed app
 * key. loadAd sends a single-size banner request and suspends until AmazonBannerCallback resumes
 * it. Placement and payload params are parsed lazily and shared with that callback, which reads
 * the slot id and the Amazon bidder from them. The adapter never renders: show only logs, and
 * getBidResult returns a fixed success while real bids travel through the callback.
 */
package ads.amazon

import ad.mediation2.AdCallbackDelegate
import ads.formats.AdCapabilities
import ads.formats.AdData
import ads.formats.BannerSize2
import ads.formats.BannerSizeStandard
import ads.loading.AdLoadCallback
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import ads.state.BidResult
import amazon.AmazonAds
import amazon.bidding.AmazonPayloadData
import amazon.placement.AmazonPlacementData
import android.app.Activity
import android.view.View
import app.auth.SplashCallback
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Adapter implementation for Amazon Ads SDK banner ads.
 * Implements banner ad loading using Amazon SDK.
 */
class AmazonBannerAdapter(
    placementsParams: Map<String, Any?>,
    payloadParams: Map<String, Any?>,
    private val biddingEnabled: Boolean = false,
) : BannerAdapter, AdLoaderHelper {
    /**
     * Set by loadAd and read only by show, which logs against the last load's callback.
     */
    private var callback: AdCallback? = null
    /**
     * Parsed on first access, which initialize triggers through appKey. Every later load and the
     * callback reuse the same parsed data.
     */
    internal val placements: Lazy<AmazonPlacementData> = lazy { AmazonPlacementData.fromMap(placementsParams) }
    /**
     * Parsed only when a successful response first looks up the Amazon bidder.
     */
    internal val payload: Lazy<AmazonPayloadData> = lazy { AmazonPayloadData.fromMap(payloadParams) }

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        loadCallback: AdLoadCallback?,
    ) {
        AmazonAds.initialize(placements.value.appKey, activity, false, splashCallback, loadCallback)
    }

    /**
     * suspendCancellableCoroutine returns only after AmazonBannerCallback resumes the continuation
     * from onSuccess or onFailure. If the caller is cancelled first, the callback's isActive
     * checks skip the resume.
     */
    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext) {
        this.callback = callback

        suspendCancellableCoroutine<Unit> { continuation ->
            val sizes = arrayOfNulls<DTBAdSize>(1)
            // One fixed 320x50 size tied to the APS slot id. The callback reads width and height
            // back from the response's first ad.
            sizes[0] = DTBAdSize(320, 50, placements.value.apsSlotUuid)
            val adLoader: DTBAdRequest = ApsAdRequest(
                placements.value.apsSlotUuid,
                ApsAdFormat.BANNER,
                ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
            )
            adLoader.setSizes(*sizes)
            // The callback is cast to AdCallbackDelegate, the type AmazonBannerCallback takes. A
            // callback of any other type throws ClassCastException here.
            adLoader.loadAd(AmazonBannerCallback(callback as AdCallbackDelegate, continuation, this))
        }
    }

    override fun isRefreshable(): Boolean = false

    override fun release() {}

    override fun isBiddingEnabled(): Boolean = biddingEnabled

    /**
     * Always a success with an empty map. Actual bid data reaches mediation through reportBids in
     * the callback.
     */
    override suspend fun getBidResult(activity: Activity): BidResult =
        BidResult.Success("Amazon", emptyMap())


    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard.STANDARD

    override fun getAdCapabilities(): AdCapabilities? = null

    /**
     * Not an override; it returns the same standard size as getBannerSize.
     */
    fun getBannerMaxSize(activity: Activity): BannerSize2 = BannerSizeStandard.STANDARD

    /**
     * Always returns null. The level-4 log happens only if a load has already set the callback.
     */
    override fun show(): View? {
        callback?.let {
            AdLogger.logShowError(
                4,
                "No implementation. Should be rendered via other sdk.",
                it
            )
        }
        return null
    }
}
