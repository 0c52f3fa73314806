/*
 * Wraps an optional list of AdScheduleItemData held under the key schedule.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AdvertisingConfigData(
    @Json(name = "schedule")
    val schedule: List<AdScheduleItemData>?
)
