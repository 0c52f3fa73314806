/*
 * Turns the outcome of an Amazon banner bid request into bid and error reports on the mediation
 * delegate, and resumes the coroutine that AmazonBannerAdapter.loadAd suspended. On failure, it
 * maps the SDK error and reports a bid result that carries it. On success, it builds a priced bid
 * from the adapter's parsed payload and the response's display custom params, optionally passes
 * network data to LevelPlay, then reports the bid and completes. Every resume checks isActive, so
 * a cancelled or already-resumed load is never resumed again.
 */
package ads.amazon

import ad.mediation2.AdCallbackDelegate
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
import garderex.MediationType
import garderex.ProcessorRegistry
import amazon.AdErrorMapper
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.ixtenix.inventory.api.core.AdUnits
import com.unity3d.mediation.LevelPlay
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject

internal class AmazonBannerCallback(
    private val callback: AdCallbackDelegate,
    private val continuation: CancellableContinuation<Unit>,
    private val adapter: AmazonBannerAdapter
) : DTBAdCallback {
    /**
     * Failure attaches the raw SDK error as custom data and sets the mapped error as the load
     * result. It then reports that bid under "Amazon", followed by the same mapped error.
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
            // Reading payload.value runs the adapter's lazy payload parse on the first successful
            // response. A null here means no bidder has networkId "Amazon", and control goes
            // straight to the no-configuration error.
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
                // BANNER selects the banner table and ladder in calculatePrice. With no
                // "amznslots" entry, the price is 0.0.
                val floorPrice = calculatePrice(
                    AdType2.BANNER,
                    dtbAdResponse.defaultDisplayAdsRequestCustomParams
                )

                // if levelPlay use Amazon's bidding
                if (MediationType.LEVELPLAY == ProcessorRegistry.processorsLazy.value[AdUnits.DEFAULT_BANNER]) {
                    // Runs only when LevelPlay mediates the default banner unit. The APS data is
                    // placed under the LevelPlay banner format value and set as network "APS".
                    try {
                        val jsonObj =
                            createNetworkData(dtbAdResponse, adapter.placements.value.apsSlotUuid)
                        // Width and height come from the first entry of dtbAds cast to DTBAdSize.
                        // They sit beside the bid info, price point and slot id from
                        // createNetworkData.
                        jsonObj.put("width", (dtbAdResponse.dtbAds[0] as DTBAdSize).width)
                        jsonObj.put("height", (dtbAdResponse.dtbAds[0] as DTBAdSize).height)
                        val apsObject = JSONObject()
                        apsObject.put(LevelPlay.AdFormat.BANNER.value, jsonObj)
                        LevelPlay.setNetworkData("APS", apsObject)
                    } catch (e: JSONException) {
                        // A JSON failure is only reported here. Unlike the interstitial and
                        // rewarded callbacks, execution falls through, so the bid is still
                        // reported and the coroutine resumed.
                        reportError(
                            AdError2(
                                AdErrorCode.SDK_INTERNAL_ERROR,
                                "Amazon exception in banner logic while loading. " + e.message
                            )
                        )
                    }
                }

                // The same floor price is written as winningBid in the metadata. auctionId is
                // built from the "amzn_b" param values joined by commas.
                bidderResult.floorPrice = floorPrice
                bidderResult.metadata = createBidParams(
                    customParams,
                    "amzn_b",
                    floorPrice
                )
                // reportBid reports the bid map first, then calls onComplete on the delegate.
                reportBid(this, bidderResult)
                if (continuation.isActive) {
                    continuation.resume(Unit)
                    // suc is set only after an actual resume. If the continuation was no longer
                    // active, the no-configuration error below is reported as well.
                    suc = true
                }
            }
            // Reached when the payload has no Amazon bidder or the continuation was already
            // inactive after the bid. The error is reported, and the coroutine is resumed if still
            // waiting.
            if (!suc) {
                reportError(
                    AdError2(
                        AdErrorCode.SDK_INTERNAL_ERROR,
                        "No configuration found for rendering."
                    )
                )
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
