/*
 * Decoded bubble configuration: action type and image URL are non-null, the rest nullable; short
 * JSON keys such as cId map to longer property names.
 */
package com.ixtenix.felis.lanvitec.dreambubble.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DreamBubbleConfigResponse(
    val actionType: ActionType,
    @Json(name = "cId")
    val campaignId: String?,
    @Json(name = "crId")
    val creativeId: String?,
    val renderingControl: RenderingControlResponse?,
    @Json(name = "url")
    val imageUrl: String,
)
