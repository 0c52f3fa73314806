/*
 * Play interval bounded by two Long timestamps, read through a generated JSON adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayInterval(
    val startTimestamp: Long,
    val endTimestamp: Long
)
