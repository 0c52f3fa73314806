/*
 * Builds an AdxPayloadData from a loosely typed map of short keys. Each value is read through its
 * string form, and a missing or malformed value falls back to a default.
 */
package com.ixtenix.inventory.navidad.adapters.adx.payloads

import androidx.annotation.Keep

@Keep
data class AdxPayloadData(
    val priceThresholdForAdAdapter: Double,
    val priceTarget: String?,
    val isDataSharingAllowed: Boolean,
    val contentRating: Map<String, List<Int?>?>?,
    val defaultContentRating: String? = null,
    val disableAdaptiveBanners: Boolean? = false,
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<*, *>): AdxPayloadData {
            // A missing or non-numeric value becomes 0.0, so "1.5" gives 1.5 and "abc" gives 0.0.
            val priceThresholdForAdAdapter = map["kvtT"]?.toString()?.toDoubleOrNull() ?: 0.0
            val priceTarget = map["pT"]?.toString()
            // Strict parsing accepts only exact "true" or "false". A missing key turns into the
            // text "null", which parses to null and ends as false.
            val isDataSharingAllowed = map["aDS"].toString().toBooleanStrictOrNull() ?: false
            val defaultContentRating = map["cRD"]?.toString()
            // Only entries whose value is a list are kept
            val contentRating = (map["cR"] as? Map<*, *>)
                ?.entries
                ?.mapNotNull {
                    val ratings = it.value
                    if (ratings is List<*>) {
                        it.key to ratings
                    } else {
                        null
                    }
                }?.toMap() as Map<String, List<Int?>?>?
            val disableAdaptiveBanners = map["dAB"].toString().toBooleanStrictOrNull()
            // disableAdaptiveBanners has no fallback, so an absent or non-boolean dAB passes null
            // and the constructor default of false does not apply.
            return AdxPayloadData(
                priceThresholdForAdAdapter = priceThresholdForAdAdapter,
                priceTarget = priceTarget,
                isDataSharingAllowed = isDataSharingAllowed,
                defaultContentRating = defaultContentRating,
                contentRating = contentRating,
                disableAdaptiveBanners = disableAdaptiveBanners
            )
        }
    }
}
