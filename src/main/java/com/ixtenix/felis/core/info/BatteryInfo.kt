package com.ixtenix.felis.core.info

import com.squareup.moshi.JsonClass

/**
 * Holds battery information.
 *
 * @property level The current battery level.
 * @property charging Indicates if the device is charging.
 */
@JsonClass(generateAdapter = true)
public data class BatteryInfo(
  val level: Int,
  val charging: Boolean
)
