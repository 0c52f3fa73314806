/*
 * Describes one layout: unit type, priority plans, optional position cap, and items defaulting to
 * an empty list.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutSetting(
        val unitType: LayoutUnitType,
        val priorityPlan: List<PriorityPlan>,
        val maxPositions: Int?,
        val items: List<LayoutItem> = emptyList())
