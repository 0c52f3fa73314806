package com.elvelin.mediation.config

/**
 * The telemetry part of [A11Config]: where events go, the key that seals them, and which lifecycle
 * events are sent.
 */
data class TelemetryConfig(
    val url: String? = null,
    val keyId: String? = null,
    val publicKey: String? = null,
    val trackedEvents: List<String> = emptyList(),
    val includeData: Boolean? = null,
)
