/*
 * Navidad-wide settings: event tracking ids, feature flags, config refresh and retry intervals,
 * and the raw ad unit list, all defaulted.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Defaults are an hourly refresh, a one-minute retry, flags off and empty lists;
 * knownAdUnitConfigs refilters the serialized units on every read.
 */
@com.squareup.moshi.JsonClass(generateAdapter = true)
data class NavidadInventoryConfig(
    val eventTrackingEids: List<String> = emptyList(),
    val eventDataFieldEnabled: Boolean? = false,
    val nonFatalCrashReportingEnabled: Boolean? = false,
    val configRefreshInterval: Duration? = 3600.seconds,
    val configRetryInterval: Duration? = 60.seconds,
    @JvmSuppressWildcards
    val serializedConfigAdUnits: List<AdUnitConfig> = emptyList(),
) {
    // Only ad unit configs whose type resolves to a known AdUnits value
    val knownAdUnitConfigs get() = serializedConfigAdUnits.filter { AdUnits.fromSystemName(it.type) != null }
}
