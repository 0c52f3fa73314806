/*
 * Holds a set of screen-name strings read from the JSON key sOSs.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdPositionData(@Json(name = "sOSs") val showOnScreens: Set<String>)
