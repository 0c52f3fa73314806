package com.elvelin.sirius.a11.telemetry.payload

/** The impression value of the ad that a lifecycle event is about. */
data class LifecycleAdInfoPayload(
    val valuationMethod: String?,
    val value: Double?,
    val currency: String?,
    val adSource: String?,
)
