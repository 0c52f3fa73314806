/*
 * Provides shared helpers that the banner, interstitial and rewarded callbacks use to turn an APS
 * response into a BidderResult. A success path calls findAmazonPayload, fillBidResponse,
 * calculatePrice and createBidParams in that order. It optionally calls createNetworkData for
 * LevelPlay and finishes with reportBid. Pricing maps the first "amznslots" value to a number,
 * first through a lookup table and otherwise through a per-format piecewise ladder.
 */
package ads.amazon

import ads.formats.AdType2
import ads.rtb2.BidderResult
import ads.state.AdCallback
import amazon.PriceTable
import amazon.VideoPriceTable
import amazon.bidding.AmazonPayloadData
import app.graphics.ArrayUtils
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.SDKUtilities
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import org.json.JSONException
import org.json.JSONObject

internal object AmazonBidUtils {
    /**
     * Builds an insertion-ordered map. For example, key "amzn_b" mapped to ["a","b"] with
     * floorPrice 1.5 gives auctionId "a,b", revenuePartner "Amazon", winningBid "1.5" and
     * adProvider "Amazon". A null map or missing key only omits auctionId.
     */
    fun createBidParams(dtbAdResponse: Map<String, List<String>>?, key: String, floorPrice: Double) =
        linkedMapOf<String, String>().apply {
            dtbAdResponse?.get(key)?.let { put("auctionId", it.joinToString(",")) }
            put("revenuePartner", "Amazon")
            put("winningBid", floorPrice.toString())
            put("adProvider", "Amazon")
        }

    /** Returns data needed by the wrapper while the sdk is loading an ad.
     * @return returns json object containing the needed data
     * @param dtbAdResponse The DTBAdResponse holding the bid response
     * @param apsSlotUuid The id of the APS slot
     */
    @Throws (JSONException::class)
    /**
     * Every caller wraps this in a try that catches JSONException, then nests the result under a
     * LevelPlay format key.
     */
    internal fun createNetworkData(dtbAdResponse: DTBAdResponse, apsSlotUuid: String): JSONObject {
        val networkData = JSONObject()
        networkData.put("bidInfo", SDKUtilities.getBidInfo(dtbAdResponse))
        networkData.put("pricePointEncoded", SDKUtilities.getPricePoint(dtbAdResponse))
        networkData.put("uuid", apsSlotUuid)
        return networkData
    }

    internal fun reportBid(
        callback: AdCallback,
        bidderResult: BidderResult
    ) {
        // Bids are reported before onComplete, so completion always follows the Amazon entry.
        callback.reportBids(mapOf("Amazon" to bidderResult))
        callback.onComplete()
    }

    internal fun calculatePrice(
        type: AdType2,
        dtbAdResponse: Map<String, List<String>>?,
    ): Double {
        // Only the first value of "amznslots" is priced. A null map, missing key or empty list
        // leaves the price at 0.0.
        val slots = dtbAdResponse?.get("amznslots")?.firstOrNull()
        var price = 0.0
        slots?.let { slotPrice ->
            when (type) {
                AdType2.BANNER -> {
                    // A table hit wins; otherwise the text after the last "p" is parsed as an
                    // integer and run through the ladder. For example, "x1p350" not in the table
                    // gives (350-300)*0.05+3 = 5.5. Tails of 440 or more, negative or non-numeric
                    // give 0.0, and a slot with no "p" is parsed whole.
                    price = PriceTable.priceBySlotOrEncodedPricePoint[slotPrice] ?: slotPrice
                        .split("p").lastOrNull()?.toIntOrNull()?.let { priceInt ->
                            when (priceInt) {
                                in 0 until 300 -> priceInt * 0.01
                                in 300 until 400 -> (priceInt-300) * 0.05 + 3
                                in 400 until 425 -> (priceInt-400) * 0.5 + 8
                                in 425 until 440 -> (priceInt-425) * 1.0 + 21
                                else -> 0.0
                            }
                        } ?: 0.0
                }

                else -> {
                    // Every type other than BANNER, interstitial included, uses the video table
                    // and ladder. For example, a tail of 160 gives (160-150)*0.25+10 = 12.5, and
                    // the top step, 245, gives 60.0.
                    price = VideoPriceTable.priceBySlotOrEncodedPricePoint[slotPrice] ?: slotPrice
                        .split("p").lastOrNull()?.toIntOrNull()?.let { priceInt ->
                            when (priceInt) {
                                in 0 until 100 -> priceInt * 0.05
                                in 100 until 150 -> (priceInt-100) * 0.1 + 5
                                in 150 until 190 -> (priceInt-150) * 0.25 + 10
                                in 190 until 220 -> (priceInt-190) * 0.5 + 20
                                in 220 until 246 -> (priceInt-220) * 1.0 + 35
                                else -> 0.0
                            }
                        } ?: 0.0
                }
            }
        }
        return price
    }

    /**
     * The map parameter holds the custom params, not the response object. Its entries are merged
     * into extras, which is created only when null, so existing extras are kept unless a key is
     * overwritten.
     */
    internal fun fillBidResponse(
        bidderResult: BidderResult,
        rtbBidderPayload: RtbBidderPayload,
        dtbAdResponse: Map<String, List<String>>?,
        response: DTBAdResponse,
    ) {
        bidderResult.bidderPayload = rtbBidderPayload
        dtbAdResponse?.let {
            if (bidderResult.extras == null) {
                bidderResult.extras = HashMap()
            }

            bidderResult.extras?.putAll(dtbAdResponse)
        }


        // Stored even when the params map is null, so the raw response is always attached.
        bidderResult.putCustomData(response, "amazon_ad_response")

    }

    /**
     * Returns the first bidder whose networkId is "Amazon", in the map's value order, or null if
     * there is none.
     */
    internal fun findAmazonPayload(payload: AmazonPayloadData) =
        payload.bidders.values.find { it.networkId == "Amazon" }

    /**
     * Used by the rewarded callback. Each video custom-param value is passed through
     * ArrayUtils.normalizeValue before extras, pricing and metadata read it.
     */
    internal fun toVideoParams(dtbAdResponse: DTBAdResponse) = dtbAdResponse.defaultVideoAdsRequestCustomParams
        .mapValues { ArrayUtils.normalizeValue(it.value) }
}
