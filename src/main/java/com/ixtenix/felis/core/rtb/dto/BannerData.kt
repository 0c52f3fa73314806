/*
 * Holds banner slot data for Moshi under short JSON keys; every property has a default, so any key
 * may be absent.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Width and height default to zero rather than null, so an absent w or h reads as 0.
 */
@JsonClass(generateAdapter = true)
data class BannerData(
    val format: List<BannerFormat>? = null,
    @Json(name = "w")
    val width: Int = 0,
    @Json(name = "h")
    val height: Int = 0,
    val api: List<Int>? = null,
    @Json(name = "battr")
    val blockedCreativeAttributes: List<Int>? = null,
    @Json(name = "pos")
    val positionOnScreen: Int? = null,
    @Json(name = "wmin")
    val wmin: Int? = null,
    @Json(name = "hmin")
    val hmin: Int? = null,
    @Json(name = "wmax")
    val wmax: Int? = null,
    @Json(name = "hmax")
    val hmax: Int? = null,
)
