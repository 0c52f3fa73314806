package com.elvelin.mediation.config.adcall.adapter

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One ad adapter of an ad call: its id ("aAI"), implementation id ("fI", see mediation.AdapterKind),
 * whether it takes part, its parameters, its RTB payload and the id of its ad network (SDK).
 */
@JsonClass(generateAdapter = true)
data class AdAdapterConfig(
    @Json(name = "aAI") val id: String,
    @Json(name = "fI") val kind: String? = null,
    val enabled: Boolean = true,
    val params: Map<String, Any?>? = null,
    val rtbPayload: RtbAdapterPayload? = null,
    val maxAgeSeconds: Long? = null,
    val networkId: String? = null,
) {
    /** The id that the ad-call registry keys this adapter by. */
    val registryId: String get() = id
}
