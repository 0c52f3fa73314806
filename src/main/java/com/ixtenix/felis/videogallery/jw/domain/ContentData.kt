/*
 * Holds a playlist id and a nullable featured flag that defaults to false.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentData(
    val playlistId: String,
    val featured: Boolean? = false
)
