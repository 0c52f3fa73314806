/*
 * Holds one media source's file, type, dimensions, label, bitrate, file size, framerate and
 * default flag. JSON keys match the property names, and every field is nullable with a null
 * default.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SourcesData(
    val file: String? = null,
    val type: String? = null,
    val height: Int? = null,
    val width: Int? = null,
    val label: String? = null,
    val bitrate: Int? = null,
    val filesize: Int? = null,
    val framerate: Int? = null,
    val isDefault: Boolean? = null,
)
