package app.amazon

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/**
 * Contains only the useful data from the bundle response payload (bCs, kvtT)
 */
data class AmazonPayloadData(
    val bidders: Map<String, RtbBidderPayload>,
    val priceThreshold: Double
) {
    companion object {
        /**
         * Parses a bundle response payload (bCs, kvtT)
         */
        fun parse(map: Map<String, Any?>): AmazonPayloadData {
            // Entries of "bCs" whose key is not a String or whose value is not an RtbBidderPayload
            // are dropped, and a missing map gives no bidders. A missing or non-numeric "kvtT"
            // gives a threshold of 0.0.
            return AmazonPayloadData(
                bidders = ((map["bCs"] as? Map<*, *>)
                    ?.mapNotNull { if (it.key is String) Pair(it.key as String, it.value as? RtbBidderPayload ?: return@mapNotNull null) else null }
                    ?.toMap() ?: emptyMap()),
                priceThreshold = "${map["kvtT"]}".toDoubleOrNull() ?: 0.0
            )
        }
    }
}
