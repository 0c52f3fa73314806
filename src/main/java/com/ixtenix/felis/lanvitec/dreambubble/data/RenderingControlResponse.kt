/*
 * Rendering settings: two nullable integers and a required showAdLabel boolean.
 */
package com.ixtenix.felis.lanvitec.dreambubble.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RenderingControlResponse(
    val entryPointEnableClickAfter: Int?,
    val entryPointShowCloseButtonAfter: Int?,
    val showAdLabel: Boolean,
)
