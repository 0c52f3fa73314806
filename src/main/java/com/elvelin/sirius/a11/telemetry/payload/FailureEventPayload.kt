package com.elvelin.sirius.a11.telemetry.payload

/** One failure event as sent to the telemetry endpoint, with the app and device it came from. */
data class FailureEventPayload(
    val timestamp: Long,
    val appKey: String?,
    val sdkVersion: String,
    val osName: String?,
    val osVersion: String?,
    val timeZone: String?,
    val deviceModel: String?,
    val installationId: String?,
    val reason: FailReason,
    val extras: Map<String, String>?,
)
