/*
 * Parses a payload map into a price threshold and an optional adaptive-banner flag.
 */
package com.ixtenix.inventory.navidad.adapters.mobvista.placments

import androidx.annotation.Keep

@Keep
data class MobvistaPayloadData(
    val priceThreshold: Double,
    val disableAdaptiveBanners: Boolean? = false,
) {
    companion object {
        /**
         * Values go through toString(), so a missing key becomes "null". The threshold then falls
         * back to 0.0, and the flag becomes null rather than false.
         */
        fun fromMap(data: Map<*, *>): MobvistaPayloadData = MobvistaPayloadData(
            priceThreshold = data["kvtT"].toString().toDoubleOrNull() ?: 0.0,
            disableAdaptiveBanners = data["dAB"].toString().toBooleanStrictOrNull()
        )
    }
}
