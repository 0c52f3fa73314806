/*
 * Receives the APS interstitial bid result, maps it into an AdResponse2 for the mediation handler,
 * and resumes the suspended load. On failure, the mapped error is reported with the failed bid. On
 * success, the Amazon bidder payload is required, targeting and price come from AmazonBidUtils,
 * and the bid is pushed to LevelPlay when the interstitial unit uses it. A JSON error in that step
 * fails the load and returns before any bid is reported.
 */
package app.amazon.bidding

import ads.api.AdEventHandler
import app.ads8.AdErrorMapper
import app.selector.MediationType
import app.selector.ProductListener
import adError.AdError as AdError2
import adError.AdErrorCode
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.ixtenix.inventory.api.core.AdUnits
import com.unity3d.mediation.LevelPlay
import response.AdResponse2
import ads.model.AdType2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import org.json.JSONException
import org.json.JSONObject

internal class InterstitialBidCallback(
    private val callback: AdEventHandler,
    private val continuation: CancellableContinuation<Unit>,
    private val adapter: AmazonInterstitialAdapter
) : DTBAdCallback {

    override fun onFailure(adError: AdError) {
        val adResponseEvent = AdResponse2()
        // The raw APS error stays in extras alongside the mapped error set below.
        adResponseEvent.extras["amazon_ad_error"] = adError

        val mappedError = AdErrorMapper.toAdError(adError)
        adResponseEvent.error = mappedError

        callback.onBidResponses(mapOf("Amazon" to adResponseEvent))
        callback.onLoadFailed(mappedError)

        // Guarded so that a cancelled or already resumed continuation is not resumed again.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        val payloadNullable = AmazonBidUtils.findAmazonPayload(adapter.payload)
        val errorCode = AdErrorCode.SDK_INTERNAL_ERROR

        if (payloadNullable != null) {
            val adResponseEvent = AdResponse2()

            val adParamsOfBidder = dtbAdResponse.defaultDisplayAdsRequestCustomParams
            AmazonBidUtils.fillResponseData(adResponseEvent, payloadNullable, adParamsOfBidder, dtbAdResponse)

            // Prices amznslots from the same params; for example, a slot ending in p160 with no
            // table entry prices at 12.5.
            val price = AmazonBidUtils.getPriceFromParams(AdType2.INTERSTITIAL, dtbAdResponse.defaultDisplayAdsRequestCustomParams)

            // Runs only when the default interstitial unit is mapped to LevelPlay, and unlike
            // banners, no size is added.
            if (MediationType.LEVELPLAY == ProductListener.productIdToType[AdUnits.DEFAULT_INTERSTITIAL]) {
                try {
                    val rtbData = AmazonBidUtils.buildBidJson(dtbAdResponse, adapter.placements.apsSlotUuid)
                    val networkData = JSONObject().apply {
                        put(LevelPlay.AdFormat.INTERSTITIAL.value, rtbData)
                    }
                    LevelPlay.setNetworkData("APS", networkData)
                } catch (e: JSONException) {
                    val msg = "Amazon exception in interstitial logic while loading. ${e.message}"
                    callback.onLoadFailed(AdError2(errorCode, msg))
                    // Resumes and returns here, so neither the price nor the bid responses are
                    // reported for this load.
                    if (continuation.isActive) continuation.resume(Unit)
                    return
                }
            }

            adResponseEvent.price = price
            // The auction id is taken from the amzn_b entry of the same bidder params.
            adResponseEvent.customParams = AmazonBidUtils.buildCustomParams(
                adParamsOfBidder,
                "amzn_b",
                price
            )

            AmazonBidUtils.notifyCallback(callback, adResponseEvent)

            if (continuation.isActive) {
                continuation.resume(Unit)
                return
            }
            return
        }
        // Reached when no bidder payload has networkId Amazon, so the load fails with
        // SDK_INTERNAL_ERROR.
        callback.onLoadFailed(AdError2(errorCode, "No configuration found for rendering."))
        if (continuation.isActive) continuation.resume(Unit)
    }
}
