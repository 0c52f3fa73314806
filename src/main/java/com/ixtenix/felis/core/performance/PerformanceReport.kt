package com.ixtenix.felis.core.performance

import com.squareup.moshi.JsonClass

/**
 * One timed span as sent to analytics: its duration in milliseconds and where it was measured.
 */
@JsonClass(generateAdapter = false)
public data class PerformanceReport(
  val duration: Float,
  val amazon: Boolean,
  val os: String,
  val appVersion: String,
  val buildType: String,
  val device: String
)
