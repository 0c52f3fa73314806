/*
 * Handles the Amazon rewarded bid response for a RewardedVideoAdapter, reporting bids and errors
 * on the AdCallback and resuming the adapter's suspended load. Unlike the display callbacks, it
 * uses the response's video custom params, normalized through toVideoParams, and takes auctionId
 * from "amzn_vid". The LevelPlay step and its early exit on a JSON failure match the interstitial
 * callback. Every resume is guarded by isActive.
 */
package ads.amazon

import ads.amazon.AmazonBidUtils.calculatePrice
import ads.amazon.AmazonBidUtils.createBidParams
import ads.amazon.AmazonBidUtils.createNetworkData
import ads.amazon.AmazonBidUtils.fillBidResponse
import ads.amazon.AmazonBidUtils.findAmazonPayload
import ads.amazon.AmazonBidUtils.reportBid
import ads.amazon.AmazonBidUtils.toVideoParams
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.formats.AdType2
import ads.rtb2.BidderResult
import ads.state.AdCallback
import amazon.AdErrorMapper
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.ixtenix.inventory.api.core.AdUnits
import com.unity3d.mediation.LevelPlay
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject
import garderex.MediationType
import garderex.ProcessorRegistry

internal class AmazonRewardedCallback(
    private val callback: AdCallback,
    private val continuation: CancellableContinuation<Unit>,
    private val adapter: RewardedVideoAdapter
) : DTBAdCallback {
    /**
     * The raw SDK error is kept as custom data, and the mapped error serves as both the bid's load
     * result and the reported error.
     */
    override fun onFailure(adError: AdError) {
        with(callback) {
            val bidderResult = BidderResult().apply {
                putCustomData(adError, "amazon_ad_error")
            }
            val error = AdErrorMapper.map(adError).also { bidderResult.loadResult = it }
            reportBids(mapOf("Amazon" to bidderResult))
            reportError(error)
        }
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        with(callback) {
            var suc = false
            // Reading payload.value parses the adapter's payload params if that has not happened
            // yet. No "Amazon" bidder means the no-configuration error.
            val amazonPayload = findAmazonPayload(adapter.payload.value)
            if (amazonPayload != null) {
                val bidderResult = BidderResult()
                // The same normalized map feeds extras, pricing and metadata, so all three see
                // identical values.
                val map = toVideoParams(dtbAdResponse)
                fillBidResponse(
                    bidderResult,
                    amazonPayload,
                    map,
                    dtbAdResponse
                )
                // REWARDED falls into the video branch of calculatePrice. For example, an
                // "amznslots" tail of 120 that is not in the table gives (120-100)*0.1+5 = 7.0.
                val floorPrice = calculatePrice(AdType2.REWARDED, map)
                // if levelPlay use Amazon's bidding
                if (MediationType.LEVELPLAY == ProcessorRegistry.processorsLazy.value[AdUnits.DEFAULT_REWARDED]) {
                    // Runs only when LevelPlay mediates the default rewarded unit. The APS data
                    // goes under the LevelPlay rewarded format value.
                    try {
                        val jsonObj =
                            createNetworkData(
                                dtbAdResponse,
                                adapter.placements.value.apsSlotUuid
                            )
                        val apsObject = JSONObject()
                        apsObject.put(LevelPlay.AdFormat.REWARDED.value, jsonObj)
                        LevelPlay.setNetworkData("APS", apsObject)
                    } catch (e: JSONException) {
                        // A JSON failure reports the error, resumes and returns from onSuccess, so
                        // no bid is reported for this response.
                        reportError(AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "Amazon exception in rewarded logic while loading. " + e.message))
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                        return
                    }
                }

                bidderResult.floorPrice = floorPrice
                bidderResult.metadata =
                    createBidParams(
                        map,
                        "amzn_vid",
                        floorPrice
                    )

                // reportBid sends the bid map first, then onComplete.
                reportBid(this, bidderResult)
                if (continuation.isActive) {
                    continuation.resume(Unit)
                    // Stays false if the continuation was already inactive, which also triggers
                    // the error report below.
                    suc = true
                }
            }
            if (!suc) {
                reportError(
                    AdError2(
                        AdErrorCode.SDK_INTERNAL_ERROR,
                        "No configuration found for rendering."
                    )
                )
            }

            // A no-op after a successful resume; it resumes only the paths that did not.
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }
}
