/*
 * Timing limits for one display strategy, each nullable with a default: retry after 5s, three
 * loads, 3s show time.
 */
package com.ixtenix.inventory.navidad.o7.config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class DisplayStrategy(
    val id: String = "",
    val retryLoadInterval: Duration? = 5.seconds,
    val loadCounterLimit: Int? = 3,
    @Transient
    val adapterShowTime: Duration? = 3.seconds,
)
