/*
 * Holds one embedded promotion: its raw markup string, an optional parsed payload, a fallback
 * creative type and a close-button delay.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import creative.CreativeType

internal data class EmbeddedPromotionData(
    val rawAdm: String,

    val payload: Payload? = null,
    val fallbackCreativeType: CreativeType,

    val showCloseButtonAfter: Int
) {
    /**
     * The JSON shape the payload adapter reads; every field has a default, so an empty object is
     * valid input.
     */
    @JsonClass(generateAdapter = true)
    internal data class Payload(
        val actionType: EmbeddedPromotionActionType? = null,
        val actionUrl: String = "",
        @Json(name = "imptrackers") val impressionTrackers: List<String> = emptyList(),
        @Json(name = "clicktrackers") val clickTrackers: List<String> = emptyList(),
        @Json(name = "url") val imageUrl: String = "",
        val markup: String = ""
    )
}
