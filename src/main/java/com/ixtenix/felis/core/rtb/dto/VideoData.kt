/*
 * Describes a video slot. mimes, protocols, api and skip are nullable, and width, height and
 * positionOnScreen are ints that default to 0. Moshi generates the adapter shown below, and api
 * keeps its own name as its key.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoData(
    @Json(name = "mimes")
    val mimes: List<String>? = null,
    @Json(name = "protocols")
    val protocols: List<Int>? = null,
    @Json(name = "w")
    val width: Int = 0,
    @Json(name = "h")
    val height: Int = 0,
    val api: List<Int>? = null,
    @Json(name = "pos")
    val positionOnScreen: Int = 0,
    @Json(name = "skip")
    val skip: Int? = null,
)
