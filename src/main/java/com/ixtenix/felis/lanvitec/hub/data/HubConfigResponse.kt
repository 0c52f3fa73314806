/*
 * Pairs an ad-label flag with an untyped list of hub configuration entries.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class HubConfigResponse(
    val showAdLabel: Boolean,
    val hubConfig: List<Any>
)
