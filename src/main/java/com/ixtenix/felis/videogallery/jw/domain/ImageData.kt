/*
 * Holds an optional image source, width and type, each defaulting to null.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageData(
    val src: String? = null,
    val width: Int? = null,
    val type: String? = null
)
