/*
 * Describes one playlist entry for Moshi parsing. Three JSON keys are renamed with @Json, and
 * every property is nullable with a null default.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PlaylistItem(
    @Json(name = "mediaid") val mediaId: String? = null,
    val title: String? = null,
    @Json(name = "feedid") val feedId: String? = null,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String? = null,
)
