/*
 * Holds AdMob adapter settings and builds them from a loosely typed payload map, falling back to
 * defaults when a key is missing or does not parse. @Keep stops shrinking tools from removing or
 * renaming the class.
 */
package com.ixtenix.inventory.navidad.adapters.admob.payloads

import androidx.annotation.Keep

@Keep
data class AdmobPayloadData(
    val adRequestTimeoutSeconds: Int,
    val maxCap: Int,
    val contentRating: Map<String, List<Int>>?,
    val defaultContentRating: String? = null,
    val disableAdaptiveBanners: Boolean? = false,
    val priceThreshold: Double = 0.0,
) {
    companion object {
        private const val adRequestTimeoutSeconds = 10

        fun fromMap(payloadAsMap: Map<*, *>): AdmobPayloadData {
            // A missing key gives the string "null", which fails toIntOrNull and falls back to 10;
            // a value of "15" gives 15.
            val adRequestTimeout = payloadAsMap["adRequestTimeoutSeconds"].toString().toIntOrNull() ?: adRequestTimeoutSeconds
            val maxCap = payloadAsMap["maxCap"].toString().toIntOrNull() ?: 0
            val defaultContentRating = payloadAsMap["cRD"]?.toString()
            // Entries whose value is not a list are dropped; list element types go unchecked at
            // runtime because of erasure.
            val contentRating = (payloadAsMap["cR"] as? Map<String, *>)?.entries?.mapNotNull {
                (it.value as? List<Int>)?.let { intValues ->
                    Pair(it.key, intValues)
                }
            }?.toMap()
            // Only exact "true" or "false" parse; anything else, including a missing key, gives
            // null rather than the constructor default of false.
            val disableAdaptiveBanners = (payloadAsMap["dAB"]).toString().toBooleanStrictOrNull()
            val priceThreshold = payloadAsMap["kvtT"]?.toString()?.toDoubleOrNull() ?: 0.0

            return AdmobPayloadData(adRequestTimeout, maxCap, contentRating, defaultContentRating, disableAdaptiveBanners, priceThreshold)
        }
    }
}
