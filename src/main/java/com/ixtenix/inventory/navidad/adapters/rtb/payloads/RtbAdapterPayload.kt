/*
 * Holds the configuration for an RTB adapter, read from JSON whose fields use short keys. The same
 * payload can also move as a plain map: toMap writes the set fields under those short keys, and
 * fromMap reads such a map back into a payload. A payload written out with toMap and read back
 * with fromMap keeps the same values.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RtbAdapterPayload(
    @Json(name = "t") val isTestMode: Boolean? = null,
    @Json(name = "rSU") val serverUrl: String? = null,
    @Json(name = "vPs") val hbValidPeriodSeconds: Int? = null,
    @Json(name = "aRT") val adRequestTimeoutSeconds: Int? = null,
    @Json(name = "bCs") var bidders: Map<String, RtbBidderPayload>? = null,
    @Json(name = "kvtT") val priceThreshold: Double? = 0.0,
    @Json(name = "pT") var priceTarget: String? = null,
    @Json(name = "bR") val openRtbRequest: RtbRequest? = null,
    @Json(name = "omE") val isOmEnabled: Boolean? = null,
    @Json(name = "aDS") var isDataSharingAllowed: Boolean? = null,
    @Json(name = "cR") val contentRating: Map<String, List<Int>>? = null,
    @Json(name = "cRD") val contentRatingDefault: String? = null,
    @Json(name = "iTs") val requestImpressionTypes: List<RtbRequestImpressionTypes>? = null,
    @Json(name = "rV") val rendererVersion: String? = null,
    @Json(name = "dAB") val disableAdaptiveBannerAdSize: Boolean? = null,
    @Json(name = "eLAB") val enableLargeBanners: Boolean? = null,
    @Json(name = "fPDE") val firstPartyDataEnabled: Boolean? = null,
) {
    /**
     * Builds every key-value pair, then drops the pairs whose value is null, so the result can be
     * typed Map<String, Any>. A payload with no fields set gives an empty map. Because
     * priceThreshold defaults to 0.0, a default-built payload still yields the single entry "kvtT"
     * to 0.0.
     */
    fun toMap(): Map<String, Any> = mapOf(
        "vPs" to hbValidPeriodSeconds,
        "rSU" to serverUrl,
        "bCs" to bidders,
        "bR" to openRtbRequest,
        "omE" to isOmEnabled,
        "iTs" to requestImpressionTypes,
        "pT" to priceTarget,
        "kvtT" to priceThreshold,
        "aRT" to adRequestTimeoutSeconds,
        "aDS" to isDataSharingAllowed,
        "cR" to contentRating,
        "cRD" to contentRatingDefault,
        "t" to isTestMode,
        "rV" to rendererVersion,
        "dAB" to disableAdaptiveBannerAdSize,
        "eLAB" to enableLargeBanners,
        "fPDE" to firstPartyDataEnabled,
    ).mapNotNull { (k, v) -> v?.let { k to it } }.toMap()

    companion object MapDeserializer {
        // Each entry uses a safe cast, so a missing key or a value of the wrong type becomes null.
        // Nothing is thrown. For a missing "kvtT", null is passed explicitly, so priceThreshold is
        // null rather than its 0.0 default. The Map and List casts check only the outer type,
        // because generic types are erased at runtime.
        fun fromMap(map: Map<String, Any?>): RtbAdapterPayload {
            return RtbAdapterPayload(
                isTestMode = map["t"] as? Boolean,
                serverUrl = map["rSU"] as? String,
                hbValidPeriodSeconds = map["vPs"] as? Int,
                adRequestTimeoutSeconds = map["aRT"] as? Int,
                bidders = map["bCs"] as? Map<String, RtbBidderPayload>,
                priceThreshold = map["kvtT"] as? Double,
                priceTarget = map["pT"] as? String,
                openRtbRequest = map["bR"] as? RtbRequest,
                isOmEnabled = map["omE"] as? Boolean,
                isDataSharingAllowed = map["aDS"] as? Boolean,
                contentRating = map["cR"] as? Map<String, List<Int>>,
                contentRatingDefault = map["cRD"] as? String,
                requestImpressionTypes = map["iTs"] as? List<RtbRequestImpressionTypes>,
                rendererVersion = map["rV"] as? String,
                disableAdaptiveBannerAdSize = map["dAB"] as? Boolean,
                enableLargeBanners = map["eLAB"] as? Boolean,
                firstPartyDataEnabled = map["fPDE"] as? Boolean
            )
        }
    }
}
