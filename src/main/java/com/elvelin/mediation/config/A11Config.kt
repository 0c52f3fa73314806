package com.elvelin.mediation.config

/** The mediation config that the config server sends, parsed from its JSON. */
data class A11Config(
    val configId: String? = null,
    val variant: String? = null,
    val telemetry: TelemetryConfig? = null,
)
