/*
 * Moshi-parsed play interval whose hour bounds are kept as unparsed strings.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayIntervalData(
    val startHour: String,
    val endHour: String
)
