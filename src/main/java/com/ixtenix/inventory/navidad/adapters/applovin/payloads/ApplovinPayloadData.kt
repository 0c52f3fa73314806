/*
 * Builds the AppLovin payload settings from a loosely typed map, falling back to defaults when a
 * key is missing or cannot be parsed.
 */
package com.ixtenix.inventory.navidad.adapters.applovin.payloads

import androidx.annotation.Keep

@Keep
data class ApplovinPayloadData(
    var adRequestTimeoutSeconds: Int,
    var maxCap: Int,
    val disableAdaptiveBanners: Boolean? = false
) {
    companion object {

        private const val timeoutSecondsDefault = 10

        /**
         * A null map is treated as empty. A missing key turns into the text "null", which fails to
         * parse, so the fallback is used.
         */
        fun fromMap(map: Map<String, Any>?): ApplovinPayloadData {
            val adRequestTimeoutMillis: Int =
                (map ?: emptyMap())["adRequestTimeout"].toString().toIntOrNull()
                    ?: timeoutSecondsDefault

            return ApplovinPayloadData(
                adRequestTimeoutSeconds = adRequestTimeoutMillis,
                maxCap = (map ?: emptyMap())["maxCap"].toString().toIntOrNull() ?: 0,
                disableAdaptiveBanners = (map?.get("dAB")).toString().toBooleanStrictOrNull()
            )
        }
    }
}
