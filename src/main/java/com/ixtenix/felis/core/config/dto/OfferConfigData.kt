/*
 * Holds an optional list of strings under the JSON key "iIs", which defaults to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferConfigData(
    @Json(name = "iIs") val iapIds: List<String>? = null,
)
