/*
 * Holds two optional debug settings, each read from a short JSON key and null when absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DebugGridConfigData(
	@Json(name = "sNDB") val showNativeDebugMenu: Boolean?,
	@Json(name = "dBVU") val devBackendVersionUsed: String?
)
