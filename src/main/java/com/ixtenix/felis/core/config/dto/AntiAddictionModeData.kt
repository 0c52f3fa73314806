/*
 * Anti-addiction limits for one age group type, covering price caps, game time and raw rules; all
 * five fields are non-null and have no defaults.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AntiAddictionModeData(
    val ageGroupType: String,
    val maxIapPrice: Double,
    val maxMonthlyExpenditure: Double,
    val maxInGameTimeMinutes: Int,
    val gameTimeRules: List<@JvmSuppressWildcards Any?>
)
