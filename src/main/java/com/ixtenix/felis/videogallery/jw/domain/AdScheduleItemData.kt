/*
 * JSON model of a schedule entry: an offset that may be any JSON type, plus nullable tag and type
 * strings.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdScheduleItemData(
    @Json(name = "offset")
    val offset: Any?,
    @Json(name = "tag")
    val tag: String?,
    @Json(name = "type")
    val type: String?
)
