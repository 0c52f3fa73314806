package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property urls Urls to be used for connectivity check
 */
@JsonClass(generateAdapter = true)
internal data class ConnectivityTestData(@Json(name = "us") val urls: List<String>)
