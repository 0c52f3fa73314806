/*
 * Turns the APS response for a rewarded slot into bidder results for the AdCallback and resumes
 * the suspended bid of RewardedInterstitialAdapter. A failure is reported twice, as a bidder
 * result and as a load error. A success builds a BidderResult from the adapter's payload and the
 * response bids, may hand network data to LevelPlay, and reports it; every exit resumes the
 * continuation at most once.
 */
package ads.amazon

import ads.error.AdErrorCode
import ads.error.AdLoadError
import ads.model.AdType
import ads.rtb2.BidderResult
import ads.state.AdCallback
import garderex.MediationProvider
import garderex.processorsLazy
import amazon.core.toAdError
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.ixtenix.inventory.api.core.AdUnits
import com.unity3d.mediation.LevelPlay
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * Callback for handling responses from DTB Ad Requests.
 *
 * This class implements [DTBAdCallback] to receive notifications for
 * successful ad loads or failures during the bidding process.
 */
class RewardedInterstitialCallback(
    private val callback: AdCallback,
    private val continuation: CancellableContinuation<Unit>,
    private val self: RewardedInterstitialAdapter,
) : DTBAdCallback {

    /**
     * Called when an ad request fails.
     */
    override fun onFailure(adError: AdError) {
        // The raw AdError is attached as custom data under "amazon_ad_error" next to the mapped
        // error code.
        val bidderResult = BidderResult()
        bidderResult.putCustomData(adError, "amazon_ad_error")
        val errorCode = adError.toAdError()
        bidderResult.loadResult = errorCode
        // Bids are reported before the load error, so listeners first see an Amazon entry carrying
        // the error code.
        callback.onBidsLoaded(mapOf("Amazon" to bidderResult))
        callback.onLoadError(errorCode)
        // The guard keeps an already cancelled or resumed continuation from being resumed again.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    /**
     * Called when an ad request is successful and bids are received.
     */
    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        // A null result means no payload configuration and skips to the configuration error below.
        val adapters = getRtbPayload(payloadParams = self.payload)
        if (adapters != null) {
            val bidderResult = BidderResult()
            val bids = dtbAdResponse.extractBids()
            populateBidder(bidderResult, adapters, bids, dtbAdResponse)
            // The threshold is computed for AdType.REWARDED from the same bids that populated the
            // bidder.
            val price = getPriceThreshold(AdType.REWARDED, bids)
            val mediationProvider =
                processorsLazy.value[AdUnits.DEFAULT_REWARDED]
            // APS network data is pushed only when the default rewarded ad unit is mediated by
            // LevelPlay; any other provider skips this block.
            if (mediationProvider == MediationProvider.LEVELPLAY) {
                // Extra network data for LevelPlay.
                try {
                    // Convert DTBAdResponse to JSON network data for LevelPlay
                    val amazonNetworkData =
                        dtbAdResponse.getAmazonNetworkData(self.placements.apsSlotUuid)
                    val format = LevelPlay.AdFormat.REWARDED
                    // The network data is keyed by the LevelPlay rewarded format value, then
                    // registered under the "APS" network name.
                    val optimizationData = JSONObject().apply {
                        put(format.value, amazonNetworkData)
                    }
                    LevelPlay.setNetworkData("APS", optimizationData)
                } catch (e: JSONException) {
                    callback.onLoadError(
                        AdLoadError(
                            AdErrorCode.SDK_INTERNAL_ERROR,
                            "Amazon exception in rewarded interstitial logic while loading. ${e.message}",
                        ),
                    )
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                    // Returns before floorPrice and metadata are set, so no bidder result is
                    // reported for this response.
                    return
                }
            }
            bidderResult.floorPrice = price
            bidderResult.metadata = bids.getMetadata(
                vendor = "amzn_vid",
                price = price,
            )
            // Reported only after the floor price and metadata have been set on the result.
            callback.reportBidderResult(
                bidder = bidderResult,
            )
            if (continuation.isActive) {
                continuation.resume(Unit)
                return
            }
        }
        // Reached when no payload is configured or the continuation is no longer active.
        callback.onLoadError(
            AdLoadError(
                AdErrorCode.SDK_INTERNAL_ERROR,
                "No configuration found for rendering.",
            ),
        )
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
