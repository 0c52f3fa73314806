package com.elvelin.sirius.a11.telemetry.payload

/** One init (or heartbeat) event as sent to the telemetry endpoint, with the app, device and privacy state. */
data class InitEventPayload(
    val placementId: String,
    val timestamp: Long,
    val appKey: String?,
    val coreSdkVersion: String,
    val bundleId: String?,
    val appName: String?,
    val sessionUuid: String?,
    val dozeConfig: String?,
    val countryCode3: String?,
    val ppsHash: String?,
    val coppaAnnotation: String?,
    val manufacturer: String?,
    val model: String?,
    val language: String?,
    val screenWidth: Int,
    val screenHeight: Int,
    val osVersion: String?,
    val gaid: String?,
)
