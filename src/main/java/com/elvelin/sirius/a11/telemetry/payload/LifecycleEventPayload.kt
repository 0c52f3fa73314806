package com.elvelin.sirius.a11.telemetry.payload

/** One lifecycle event as sent to the telemetry endpoint, with the app, device and config it came from. */
data class LifecycleEventPayload(
    val eventId: String,
    val timestamp: Long,
    val durationMillis: Long?,
    val adUnit: String?,
    val sdkAdapter: String?,
    val adAdapterId: String?,
    val failReason: String?,
    val adInfo: LifecycleAdInfoPayload?,
    val data: LifecycleEventDataPayload?,
    val appKey: String?,
    val sdkVersion: String,
    val osName: String?,
    val osVersion: String?,
    val instanceId: String?,
    val configId: String?,
    val deviceModel: String?,
    val ppsId: String?,
)
