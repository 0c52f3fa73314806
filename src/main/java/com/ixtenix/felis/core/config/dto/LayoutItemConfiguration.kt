/*
 * Holds one layout item, a string id and an int index, stored in JSON under "id" and "i".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutItemConfiguration(
    @Json(name = "id") val id: String,
    @Json(name = "i") val index: Int,
)
