/*
 * Holds a price threshold parsed from an ad payload map.
 */
package com.ixtenix.inventory.navidad.adapters.facebook.data

import androidx.annotation.Keep

@Keep
internal data class FacebookPayloadData(
    val priceThreshold: Double = 0.0
) {
    companion object {
        /**
         * A missing key turns into the string "null", which fails to parse, so absent and
         * non-numeric values both give 0.0.
         */
        fun fromMap(map: Map<String, Any?>): FacebookPayloadData {
            return FacebookPayloadData(
                priceThreshold = map["kvtT"].toString().toDoubleOrNull() ?: 0.0
            )
        }
    }
}
