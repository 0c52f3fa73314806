package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonClass

/**
 * Neither property has a default, so both keys must be present. embeddedAdConfig holds any JSON
 * value, untyped.
 */
@JsonClass(generateAdapter = true)
internal data class EmbeddedPromotionResponse(
    val showCloseButtonAfter: Int,
    val embeddedAdConfig: Any
)
