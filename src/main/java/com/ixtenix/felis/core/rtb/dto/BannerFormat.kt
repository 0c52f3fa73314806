/*
 * Holds one accepted banner size; w and h are both required JSON keys.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerFormat(
    @Json(name = "w")
    val width: Int,
    @Json(name = "h")
    val height: Int
)
