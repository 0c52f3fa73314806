/*
 * Bids for a rewarded placement through an APS rewarded-video request and does not render the ad
 * itself. load only initializes AmazonAds, while bid suspends until RewardedInterstitialCallback
 * resumes it; that callback reads this adapter's parsed placements and payload. show relies on bid
 * having stored the AdCallback first, and otherwise does nothing.
 */
package ads.amazon

import android.app.Activity
import ads.model.AdCapabilities
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BidResult
import ads.state.BiddingAdAdapter
import ads.state.FullscreenAdAdapter
import ads.util.logError
import app.ads.callback.AdLoadCallback
import app.auth.SplashCallback
import amazon.bidding.AmazonPayloadData
import amazon.AmazonAds
import amazon.placement.AmazonPlacementData
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdSize
import kotlinx.coroutines.suspendCancellableCoroutine

class RewardedInterstitialAdapter(
    placements: Map<String, Any?>,
    payload: Map<String, Any?>,
) : FullscreenAdAdapter, BiddingAdAdapter {
    /**
     * Parsed on first access, so any failure from toPlacement surfaces at the first read in load
     * or bid, not in the constructor.
     */
    internal val placements: AmazonPlacementData by lazy { placements.toPlacement() }
    internal val payload: AmazonPayloadData by lazy { payload.toPayload() }
    private var callback: AdCallback? = null

    /**
     * Always a success with no bids; actual bid results go to the AdCallback passed to bid.
     */
    override suspend fun getBid(activity: Activity): BidResult = BidResult.Success("Amazon", emptyList())

    override fun load(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        callback: AdLoadCallback?,
    ) {
        // Initialization always passes false for autoReloadEnabled.
        AmazonAds.initialize(
            appKey = placements.appKey,
            activity = activity,
            autoReloadEnabled = false,
            splashCallback = splashCallback,
            loadCallback = callback,
        )
    }

    /**
     * Suspends until the DTB callback resumes the continuation on success or failure, and stores
     * the callback so show can log against it.
     */
    override suspend fun bid(
        activity: Activity,
        callback: AdCallback,
        context: AdContext,
    ): Unit = suspendCancellableCoroutine { continuation ->
        this.callback = callback
        val slotUuid = placements.apsSlotUuid
        val dtbAdCallback = RewardedInterstitialCallback(
            callback = callback,
            continuation = continuation,
            self = this,
        )
        ApsAdRequest(
            slotUuid,
            ApsAdFormat.REWARDED_VIDEO,
            ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION),
        ).apply {
            // A single 320x480 video size, bound to the same slot UUID as the request.
            this.setSizes(
                DTBAdSize.DTBVideo(320, 480, slotUuid),
            )
            loadAd(dtbAdCallback)
        }
    }

    override fun getCapabilities(): AdCapabilities? {
        return null
    }

    override fun isBidding(): Boolean {
        return false
    }

    override fun show(activity: Activity?) {
        callback?.let { logError(4, "No implementation. Should be rendered via other sdk.", it) }
    }

    override fun destroy() {
    }
}
