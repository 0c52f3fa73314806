/*
 * Defines two analytics events for failed remote config requests. Both set immediate and carry the
 * same fixed param1. The basic event records elapsed time and is always enabled. The details event
 * carries the raw response data and a formatted stack trace.
 */
package remoteconfig

import app.analytics2.AnalyticsEvent
import app.network6.ErrorUtils

/**
 * The raw response data goes in data, and the exception is formatted by ErrorUtils.stackTraceOf.
 */
internal class RemoteConfigDetailsRequestError(baseUrl: String, data: String, e: Exception?) : AnalyticsEvent(
    groupId = "remote-config-error",
    eventId = "request-parse-error-details",
    data = data,
    param2 = "$baseUrl:${ErrorUtils.stackTraceOf(e)}",
    param1 = "33.2.0",
    immediate = true,
)

/**
 * param2 joins baseUrl and the exception's toString with a colon; a null exception gives
 * "base:null".
 */
internal class RemoteConfigRequestError(baseUrl: String, e: Exception?, endTime: Long?) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-parse-error",
    elapsedTime = endTime,
    alwaysEnabled = true,
    param2 = "$baseUrl:$e",
    param1 = "33.2.0",
    immediate = true,
)
