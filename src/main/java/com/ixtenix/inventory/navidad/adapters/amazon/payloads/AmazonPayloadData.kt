package com.ixtenix.inventory.navidad.adapters.amazon.payloads

import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/**
 * Data class representing amazon payload data.
 *
 * @property bidders Bidders payloads.
 */
@Keep
internal data class AmazonPayloadData(
    val bidders: Map<String, RtbBidderPayload>
) {
    /**
     * Always `false`.
     */
    val isTestMode: Boolean
        get() {
            // qt.TestModeSettings, read here with no effect on the result, is missing from the tree.
            return false
        }

    /**
     * Creates an [AmazonPayloadData]
     * from amazon payload [Map].
     */
    companion object {
        fun fromMap(map: Map<*, *>): AmazonPayloadData {
            return AmazonPayloadData(
                bidders = (map[Key.BIDDERS] as? Map<*, *>)?.mapNotNull {
                    val placementKey = it.key as? String
                    val bidderData = it.value as? RtbBidderPayload
                    if (placementKey != null && bidderData != null) {
                        placementKey to bidderData
                    } else {
                        null
                    }
                }?.toMap() ?: emptyMap()
            )
        }
    }

    /**
     * The single [AmazonPayloadData] keys.
     */
    internal object Key {
        const val BIDDERS = "bCs"
    }
}
