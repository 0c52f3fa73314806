/*
 * Loads Amazon APS interstitial bids. initialize starts the Amazon SDK with the placement app key.
 * loadAd sends one interstitial-size request and suspends until AmazonInterstitialCallback resumes
 * it. Placement and payload params are parsed lazily and shared with that callback. Nothing is
 * displayed here; show only logs.
 */
package ads.amazon

import ads.formats.AdCapabilities
import ads.formats.AdData
import ads.loading.AdLoadCallback
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.BidResult
import amazon.bidding.AmazonPayloadData
import amazon.placement.AmazonPlacementData
import android.app.Activity
import app.auth.SplashCallback
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import amazon.AmazonAds
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Adapter implementation for Amazon Ads SDK interstitial ads.
 * Implements interstitial ad loading using Amazon SDK.
 */
class AmazonInterstitialAdapter(
    placementsParams: Map<String, Any?>,
    payloadParams: Map<String, Any?>
) : AdFormatAdapter, AdLoaderHelper {
    /**
     * Kept from the last loadAd so that show has a callback to log against.
     */
    private var callback: AdCallback? = null
    /**
     * Parsed on first use, which initialize triggers through appKey; later loads reuse it.
     */
    internal val placements: Lazy<AmazonPlacementData> = lazy { AmazonPlacementData.fromMap(placementsParams) }
    /**
     * Parsed when the first successful response looks up the Amazon bidder.
     */
    internal val payload: Lazy<AmazonPayloadData> = lazy { AmazonPayloadData.fromMap(payloadParams) }

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        loadCallback: AdLoadCallback?
    ) {
        AmazonAds.initialize(placements.value.appKey, activity, false, splashCallback, loadCallback)
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        adContext: AdContext
    ) {
        this.callback = callback

        // The coroutine waits until the callback resumes it from onSuccess or onFailure. If it is
        // cancelled first, the callback's isActive checks skip the resume.
        suspendCancellableCoroutine<Unit> { continuation ->
            val adLoader: DTBAdRequest = ApsAdRequest(
                placements.value.apsSlotUuid,
                ApsAdFormat.INTERSTITIAL,
                ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
            )
            adLoader.setSizes(DTBAdSize.DTBInterstitialAdSize(
                placements.value.apsSlotUuid
            ))
            // Unlike the banner adapter, the callback is passed through without a cast.
            adLoader.loadAd(AmazonInterstitialCallback(callback, continuation, this))
        }
    }

    override fun isRefreshable(): Boolean = false

    override fun release() {}

    /**
     * Always a success with an empty map. Bids reach mediation through the callback's reportBids.
     */
    override suspend fun getBidResult(activity: Activity): BidResult =
        BidResult.Success("Amazon", emptyMap())

    override fun getAdCapabilities(): AdCapabilities? = null

    /**
     * Logs at level 4 only if a load has set the callback; nothing is shown.
     */
    override fun show(activity: Activity?) {
        callback?.let {
            AdLogger.logShowError(4, "No implementation. Should be rendered via other sdk.", it)
        }
    }
}
