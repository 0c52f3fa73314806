/*
 * Builds dispatcher parameters from an ad adapter: revenue partner, creative and campaign IDs come
 * from bid metadata, and the creative type comes from the first bid in the adapter's selection
 * metrics.
 */
package app.ads.dispatch2

import ads.rtb2.BidMetadataMap
import bidding.BidAdapter

data class AdAdapterCallbackDispatcherParams(
    val revenuePartner: String? = null,
    val kvtT: Double? = null,
    val creativeId: String? = null,
    val campaignId: String? = null,
    val score: Double? = null,
    val adjustedScoreFactor: Double? = null,
    val revenue: String? = null,
    val revenuePrecision: String? = null,
    val creativeType: String? = null
) {

    companion object {
        @JvmStatic
        fun fromAdapter(adAdapter: AdAdapter): AdAdapterCallbackDispatcherParams {
            // The metadata map is built only for a BidAdapter that returns a bidder result.
            // Otherwise all three IDs come out null. kvtT, score, revenue and the other remaining
            // fields are never set here and stay null.
            val bidderResult = (adAdapter as? BidAdapter)?.bidderResult()
            val adMetadataMap = if (bidderResult != null)
                BidMetadataMap(bidderResult)
            else null
            val revenuePartner = adMetadataMap?.get("revenuePartner") as String?
            val creativeId = adMetadataMap?.get("creativeId") as String?
            val campaignId = adMetadataMap?.get("campaignId") as String?
            return AdAdapterCallbackDispatcherParams(
                revenuePartner = revenuePartner,
                creativeId = creativeId,
                campaignId = campaignId,
                creativeType = (adAdapter as AdView2).selectionMetrics?.firstBid()?.seatBid
                    ?.bid?.firstOrNull()
                    ?.ext?.prebid?.type?.name
            )
        }
    }
}
