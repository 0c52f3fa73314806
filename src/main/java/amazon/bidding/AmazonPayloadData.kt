package amazon.bidding

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/**
 * Amazon bid data read from an ad payload map.
 *
 * [bidders] – bidder payloads keyed by bidder name, taken from the "bCs" entry.
 * [priceThreshold] – the "kvtT" entry as a number, or 0 when it is missing or not numeric.
 */
data class AmazonPayloadData(
    val bidders: Map<String, RtbBidderPayload>,
    val priceThreshold: Double
) {
    companion object AmazonPayloadParser {

        /**
         * Keeps only "bCs" entries whose key is a String and whose value is an [RtbBidderPayload].
         */
        fun parse(map: Map<Any?, Any?>): AmazonPayloadData {
            val bidders = (map["bCs"] as? Map<*, *>)?.entries?.mapNotNull { (key, value) ->
                (key as? String)?.let { name ->
                    (value as? RtbBidderPayload)?.let { payload -> name to payload }
                }
            }?.toMap()
            // A missing key gives "null", which does not parse, so 0.0; a numeric entry such as
            // "1.5" parses.
            val kvtT = map["kvtT"].toString().toDoubleOrNull() ?: 0.0
            // A missing or non-map "bCs" entry yields an empty bidders map.
            return AmazonPayloadData(bidders ?: emptyMap(), kvtT)
        }
    }
}
