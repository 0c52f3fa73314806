package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Durations travel as whole seconds. The nullable types keep Duration boxed, so that Moshi binds
 * these methods to Duration and not to long.
 */
class DurationAdapter {
    @FromJson fun fromJson(seconds: Long): Duration? = seconds.seconds

    @ToJson fun toJson(duration: Duration?): Long? = duration?.inWholeSeconds
}
