package com.ixtenix.felis.core.config.dto

import moshi.Json
import moshi.JsonClass

/**
 * @property urls Urls to be used for connectivity check
 */
@JsonClass(generateAdapter = true)
internal data class ConnectivityTestData(@Json(name = "us") val urls: List<String>)
