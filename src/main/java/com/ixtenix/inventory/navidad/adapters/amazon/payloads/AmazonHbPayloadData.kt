package com.ixtenix.inventory.navidad.adapters.amazon.payloads

import androidx.annotation.Keep

/**
 * Data class representing amazon hb payload data.
 *
 * @property priceThreshold The price threshold.
 * @constructor Creates a [AmazonHbPayloadData].
 */
@Keep
internal data class AmazonHbPayloadData(
    val priceThreshold: Double
) {
    companion object {
        /**
         * Creates an [AmazonHbPayloadData]
         * from amazon hb payload [Map].
         */
        fun fromMap(map: Map<*, *>): AmazonHbPayloadData {
            // A missing key becomes the text "null", which, like any unparseable value, falls back
            // to a threshold of 0.0.
            return AmazonHbPayloadData(
                priceThreshold = map[Key.PRICE_THRESHOLD].toString().toDoubleOrNull() ?: 0.0
            )
        }
    }

    /**
     * The single [AmazonHbPayloadData] keys.
     */
    internal object Key {
        const val PRICE_THRESHOLD = "kvtT"
    }
}
