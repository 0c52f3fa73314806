package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One bidder of the RTB adapter payload ("bCs"): its network and the renderers it serves. */
@Keep
@JsonClass(generateAdapter = true)
data class RtbBidderPayload(
    @Json(name = "networkId") val networkId: String? = null,
    @Json(name = "rendererIds") val rendererIds: List<String>? = null,
    @Json(name = "interstitialRenderingControl") val interstitialRenderingControlMap: Map<String, Any?>? = null,
)
