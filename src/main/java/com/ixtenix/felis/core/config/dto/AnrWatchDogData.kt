/*
 * ANR watchdog settings from JSON where only threshold is required; action defaults to zero and
 * the filter list to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnrWatchDogData(
    val threshold: Long,
    val action: Int = 0,
    val memoryTrimLevelFilters: List<@JvmSuppressWildcards Any?>? = null
)
