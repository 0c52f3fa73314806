/*
 * Handles the Amazon interstitial bid response for AmazonInterstitialAdapter, reporting bids and
 * errors on the AdCallback and resuming the adapter's suspended load. The flow matches the banner
 * callback, with three differences. Pricing uses the non-banner branch of calculatePrice, and the
 * LevelPlay data carries no size. A JSON failure also ends the call without reporting a bid. Every
 * exit checks isActive before resuming, so the continuation is resumed at most once.
 */
package ads.amazon

import ads.amazon.AmazonBidUtils.calculatePrice
import ads.amazon.AmazonBidUtils.createBidParams
import ads.amazon.AmazonBidUtils.createNetworkData
import ads.amazon.AmazonBidUtils.fillBidResponse
import ads.amazon.AmazonBidUtils.findAmazonPayload
import ads.amazon.AmazonBidUtils.reportBid
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.formats.AdType2
import ads.rtb2.BidderResult
import ads.state.AdCallback
import garderex.MediationType
import garderex.ProcessorRegistry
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

internal class AmazonInterstitialCallback (
    private val callback: AdCallback,
    private val continuation: CancellableContinuation<Unit>,
    private val adapter: AmazonInterstitialAdapter
) : DTBAdCallback {
    /**
     * Failure attaches the raw SDK error under "amazon_ad_error" and sets the mapped error as the
     * load result. It then reports that bid followed by the same error.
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
        with (callback) {
            var suc = false
            // Forces the lazy payload parse on the first success. With no "Amazon" bidder, control
            // goes straight to the no-configuration error.
            val amazonPayload = findAmazonPayload(adapter.payload.value)
            if (amazonPayload != null) {
                val bidderResult = BidderResult()
                val customParams = dtbAdResponse.defaultDisplayAdsRequestCustomParams

                fillBidResponse(
                    bidderResult,
                    amazonPayload,
                    customParams,
                    dtbAdResponse
                )
                // AdType2.INTERSTITIAL is not BANNER, so the price comes from the video table and
                // ladder.
                val floorPrice = calculatePrice(
                    AdType2.INTERSTITIAL,
                    dtbAdResponse.defaultDisplayAdsRequestCustomParams
                )

                // if levelPlay use Amazon's bidding
                if (MediationType.LEVELPLAY == ProcessorRegistry.processorsLazy.value[AdUnits.DEFAULT_INTERSTITIAL]) {
                    // Runs only when LevelPlay mediates the default interstitial unit. The network
                    // data is set under the LevelPlay interstitial format value.
                    try {
                        val jsonObj =
                            createNetworkData(
                                dtbAdResponse,
                                adapter.placements.value.apsSlotUuid
                            )
                        val apsObject = JSONObject()
                        apsObject.put(LevelPlay.AdFormat.INTERSTITIAL.value, jsonObj)
                        LevelPlay.setNetworkData("APS", apsObject)
                    } catch (e: JSONException) {
                        // Here a JSON failure aborts: the error is reported and the coroutine
                        // resumed. Because with is inline, the return leaves onSuccess itself, so
                        // neither a bid nor onComplete is sent.
                        callback.reportError(AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "Amazon exception in interstitial logic while loading. " + e.message))
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                        return
                    }
                }

                // winningBid in the metadata repeats this floor price, and auctionId comes from
                // the "amzn_b" values.
                bidderResult.floorPrice = floorPrice
                bidderResult.metadata =
                    createBidParams(
                        customParams,
                        "amzn_b",
                        floorPrice
                    )
                reportBid(this, bidderResult)
                if (continuation.isActive) {
                    continuation.resume(Unit)
                    // suc records that this path resumed. If the continuation was already
                    // inactive, it stays false and the error below is reported too.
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
            // Reached on every path that gets here. After a successful resume, isActive is false,
            // so in practice this resumes only the no-payload case.
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }
}
