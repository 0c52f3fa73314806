package com.ixtenix.felis.core.config.dto

import moshi.Json
import moshi.JsonClass

/**
 * Both fields are optional, so absent keys and JSON nulls both give null.
 */
@JsonClass(generateAdapter = true)
internal data class DebugGridConfigData(
	@Json(name = "sNDB") val showNativeDebugMenu: Boolean?,
	@Json(name = "dBVU") val devBackendVersionUsed: String?
)
