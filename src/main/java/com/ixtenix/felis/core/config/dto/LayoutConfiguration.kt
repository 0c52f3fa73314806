/*
 * Moshi-parsed layout settings whose lists keep untyped elements.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutConfiguration(
    val unitType: String,
    val priorityPlan: List<Any>,
    val maxPositions: Int?,
    val items: List<Any>? = emptyList(),
)
