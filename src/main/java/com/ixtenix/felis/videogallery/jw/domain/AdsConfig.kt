/*
 * JSON model of ad settings under short keys: i holds interstitial data, and b and m each hold an
 * AdPositionData. All three are optional.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsConfig(
    @Json(name = "i")
    val interstitial: InterstitialData?,
    @Json(name = "b")
    val banner: AdPositionData?,
    @Json(name = "m")
    val mrec: AdPositionData?
)
