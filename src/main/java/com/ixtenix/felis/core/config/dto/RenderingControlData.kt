/*
 * Holds five nullable settings read from short JSON keys. The first two have no default, and the
 * last three default to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderingControlData(
    @Json(name = "sAL") val showAdLabel: Boolean?,
    @Json(name = "sCBA") val showCloseButtonAfter: Int?,
    @Json(name = "eCA") val enableClickAfter: Int? = null,
    @Json(name = "ePSCBA") val entryPointShowCloseButtonAfter: Int? = null,
    @Json(name = "ePECA") val entryPointEnableClickAfter: Int? = null,
)
