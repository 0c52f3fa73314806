/*
 * Holds shared helpers that the Amazon bid callbacks call in turn on success: find the Amazon
 * bidder payload, copy targeting params into the response, price the amznslots value, build custom
 * params, and then report bids and the load. The price comes from a fixed table per ad type when
 * the slot is listed there, and otherwise from the digits after the slot's last "p".
 */
package app.amazon.bidding

import ads.model.AdType2
import ads.api.AdEventHandler
import app.ads8.AmazonBannerPrices
import app.ads8.AmazonInterstitialPrices
import app.amazon.AmazonPayloadData
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.SDKUtilities
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import response.AdResponse2
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONObject

internal object AmazonBidUtils {

    /**
     * Returns the first bidder payload whose networkId is exactly "Amazon", or null when none
     * matches.
     */
    fun findAmazonPayload(payload: AmazonPayloadData): RtbBidderPayload? {
        return payload.bidderPayloads.values.firstOrNull { it.networkId == "Amazon" }
    }

    fun fillResponseData(
        adResponseEvent: AdResponse2,
        payload: RtbBidderPayload,
        adParamsOfBidder: Map<String, List<String>>?,
        dtbAdResponse: DTBAdResponse
    ) {
        adResponseEvent.payload = payload
        if (adParamsOfBidder != null) {
            // Creates and attaches the targeting map only when it is absent; bidder params then
            // overwrite any entries with the same key.
            val contentParams = adResponseEvent.targetingParams ?: HashMap<String, List<String>>().also { adResponseEvent.targetingParams = it }
            contentParams.putAll(adParamsOfBidder)
        }
        // Stores the raw APS response under a fixed key, next to the mapped fields.
        adResponseEvent.extras["amazon_ad_response"] = dtbAdResponse
    }

    /**
     * Returns 0.0 when params are null, lack amznslots or hold an empty list, and prices only the
     * first slot. Example: a banner slot ending in p350 with no table entry gives 3 + 0.05 × 50 =
     * 5.5, and an interstitial slot ending in p160 gives 10 + 0.25 × 10 = 12.5.
     */
    fun getPriceFromParams(adType: AdType2, adParamsOfBidder: Map<String, List<String>>?): Double {
        return adParamsOfBidder?.get("amznslots")?.firstOrNull()
            ?.let { slot ->
                if (adType == AdType2.BANNER) {
                    // A table hit wins. Otherwise, a slot with no digits after its last p decodes
                    // to 0 and prices at 0.0, and point values of 440 or more also give 0.0.
                    AmazonBannerPrices.priceBySlotOrEncodedPricePoint[slot] ?: run {
                        // The price point follows the last "p" of the slot name
                        when (val pricePoint = slot.split("p").lastOrNull()?.toIntOrNull() ?: 0) {
                            in 0 until 300 -> 0.01 * pricePoint
                            in 300 until 400 -> 3 + (0.05 * (pricePoint - 300))
                            in 400 until 425 -> 8 + (0.5 * (pricePoint - 400))
                            in 425 until 440 -> 21.0 + (pricePoint - 425)
                            else -> 0.0
                        }
                    }
                } else {
                    // Uses the same scheme with interstitial tiers, and point values of 246 or
                    // more give 0.0.
                    AmazonInterstitialPrices.priceBySlotOrEncodedPricePoint[slot] ?: run {
                        when (val pricePoint = slot.split("p").lastOrNull()?.toIntOrNull() ?: 0) {
                            in 0 until 100 -> 0.05 * pricePoint
                            in 100 until 150 -> 5 + (0.1 * (pricePoint - 100))
                            in 150 until 190 -> 10 + (0.25 * (pricePoint - 150))
                            in 190 until 220 -> 20 + (0.5 * (pricePoint - 190))
                            in 220 until 246 -> 35.0 + (pricePoint - 220)
                            else -> 0.0
                        }
                    }
                }
            } ?: 0.0
    }

    /**
     * LinkedHashMap keeps insertion order. auctionId is added only when the given key is present,
     * with its values joined by commas, so ["a","b"] gives "a,b".
     */
    fun buildCustomParams(adParamsOfBidder: Map<String, List<String>>?, amazonBController: String, price: Double): LinkedHashMap<String, String> {
        val customParams = LinkedHashMap<String, String>()
        adParamsOfBidder?.get(amazonBController)?.let {
            customParams["auctionId"] = it.joinToString(",")
        }
        customParams["revenuePartner"] = "Amazon"
        customParams["winningBid"] = price.toString()
        customParams["adProvider"] = "Amazon"
        return customParams
    }

    fun notifyCallback(callback: AdEventHandler, adResponseEvent: AdResponse2) {
        callback.onBidResponses(mapOf("Amazon" to adResponseEvent))
        callback.onLoaded()
    }

    /**
     * uuid is the APS slot UUID in both callers, and the resulting JSON is set as LevelPlay
     * network data.
     */
    fun buildBidJson(dtbAdResponse: DTBAdResponse, uuid: String): JSONObject {
        return JSONObject().apply {
            put("bidInfo", SDKUtilities.getBidInfo(dtbAdResponse))
            put("pricePointEncoded", SDKUtilities.getPricePoint(dtbAdResponse))
            put("uuid", uuid)
        }
    }
}
