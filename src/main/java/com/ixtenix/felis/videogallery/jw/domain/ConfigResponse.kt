/*
 * JSON model of a config response: a free-form playerConfig, footer text, a
 * recommendationsPlaylist string, content entries and the aC ad settings. All are nullable, and
 * only playerConfig has a default value.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResponse(
    @Json(name = "playerConfig")
    val playerConfig: Any? = null,
    @Json(name = "footerText")
    val footerText: String?,
    @Json(name = "recommendationsPlaylist")
    val recommendationsPlaylist: String?,
    @Json(name = "content")
    val content: List<ContentData>?,
    @Json(name = "aC")
    val adConfig: AdsConfig?
)
