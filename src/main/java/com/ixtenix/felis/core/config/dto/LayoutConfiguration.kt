/*
 * Moshi-parsed layout settings.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutConfiguration(
    val unitType: String,
    val priorityPlan: List<String>,
    val maxPositions: Int?,
    val items: List<LayoutItemConfiguration>? = emptyList(),
)
