package com.elvelin.mediation.config

import com.elvelin.mediation.config.adunit.AdUnitConfig
import com.squareup.moshi.Json
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The mediation config that the config server sends, parsed from its JSON. */
data class A11Config(
    val configId: String? = null,
    val variant: String? = null,
    val telemetry: TelemetryConfig? = null,
    val adUnits: List<AdUnitConfig> = emptyList(),
    /** How mediation adapters are started; only EAGER starts them when the config arrives. */
    @Json(name = "aIT") val adapterInitType: AdapterInitType? = null,
) {
    /** Stamped by the app on each fetched config, not sent by the server. */
    var sdkVersion: String? = null
    var appVersion: String? = null

    /** When the config was fetched, in wall-clock milliseconds; kept when the config is saved. */
    var lastFetchedAt: Long = System.currentTimeMillis()

    /** Seconds between refreshes and before a retry after a failed fetch; null takes the caller's default. */
    var refreshIntervalSeconds: Long? = null
    var retryDelaySeconds: Long? = null

    val refreshInterval: Duration? get() = refreshIntervalSeconds?.seconds
    val retryDelay: Duration? get() = retryDelaySeconds?.seconds
}
