/*
 * Receives the APS banner bid result, turns it into an AdResponse2 for the mediation handler, and
 * resumes the suspended load in each branch if it is still active. Failure maps the APS error and
 * reports it. Success needs the adapter's Amazon bidder payload, fills targeting and price through
 * AmazonBidUtils, optionally pushes the bid to LevelPlay, and then reports bids and the load.
 * Without a payload, the load fails with SDK_INTERNAL_ERROR.
 */
package app.amazon.bidding

import ad.adapter.AdEventCallback
import app.ads8.AdErrorMapper
import app.selector.MediationType
import app.selector.ProductListener
import adError.AdError as AdError2
import adError.AdErrorCode
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.ixtenix.inventory.api.core.AdUnits
import com.unity3d.mediation.LevelPlay
import response.AdResponse2
import ads.model.AdType2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import org.json.JSONException
import org.json.JSONObject

internal class BannerBidCallback(
    private val callback: AdEventCallback,
    private val continuation: CancellableContinuation<Unit>,
    private val adapter: AmazonBannerAdapter
) : DTBAdCallback {

    override fun onFailure(adError: AdError) {
        val adResponseEvent = AdResponse2()
        // The raw APS error is kept in extras beside the mapped error set below.
        adResponseEvent.extras["amazon_ad_error"] = adError

        val mappedError = AdErrorMapper.toAdError(adError)
        adResponseEvent.error = mappedError

        callback.onBidResponses(mapOf("Amazon" to adResponseEvent))
        callback.onLoadFailed(mappedError)

        // The isActive check prevents resuming a continuation that was cancelled or already
        // resumed; a second resume would throw.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        val payloadNullable = AmazonBidUtils.findAmazonPayload(adapter.payload)
        val errorCode = AdErrorCode.SDK_INTERNAL_ERROR

        if (payloadNullable != null) {
            val adResponseEvent = AdResponse2()

            // These params supply amznslots for pricing and the amzn_b values used as the auction
            // id.
            val adParamsOfBidder = dtbAdResponse.defaultDisplayAdsRequestCustomParams
            AmazonBidUtils.fillResponseData(adResponseEvent, payloadNullable, adParamsOfBidder, dtbAdResponse)

            val price = AmazonBidUtils.getPriceFromParams(AdType2.BANNER, dtbAdResponse.defaultDisplayAdsRequestCustomParams)

            // The LevelPlay step runs only when the default banner unit is mapped to LevelPlay
            // mediation.
            if (MediationType.LEVELPLAY == ProductListener.productIdToType[AdUnits.DEFAULT_BANNER]) {
                try {
                    // Width and height are added from the first entry of dtbAds, read as a
                    // DTBAdSize.
                    val rtbData = AmazonBidUtils.buildBidJson(dtbAdResponse, adapter.placements.apsSlotUuid)

                    // Banner specific size logic
                    rtbData.put("width", (dtbAdResponse.dtbAds[0] as DTBAdSize).width)
                    rtbData.put("height", (dtbAdResponse.dtbAds[0] as DTBAdSize).height)

                    val networkData = JSONObject().apply {
                        put(LevelPlay.AdFormat.BANNER.value, rtbData)
                    }
                    // The bid JSON is nested under LevelPlay's banner format key and set as APS
                    // network data.
                    LevelPlay.setNetworkData("APS", networkData)
                } catch (e: JSONException) {
                    val msg = "Amazon exception in banner logic while loading. ${e.message}"
                    callback.onLoadFailed(AdError2(errorCode, msg))
                }
            }

            // The price is 0.0 when no slot could be priced.
            adResponseEvent.price = price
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
        // Reached only when no bidder payload has networkId Amazon.
        callback.onLoadFailed(AdError2(errorCode, "No configuration found for rendering."))
        if (continuation.isActive) continuation.resume(Unit)
    }
}
