/*
 * Analytics event for a connectivity test. It forwards all thirteen constructor values to
 * AnalyticsEvent unchanged and in the same order, and nests a payload serialized with Moshi.
 */
package com.ixtenix.felis.core.config.testing

import analytics.events2.AnalyticsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal class ConnectivityTestAnalyticsEvent(
    name: String,
    category: String,
    timeMillis: Long,
    startTime: Long?,
    isSuccess: Boolean,
    endTime: Long?,
    url: String,
    host: String,
    method: String,
    size: Long?,
    count: Long?,
    message: String,
    outcome: Boolean,
) : AnalyticsEvent(
    name,
    category,
    timeMillis,
    startTime,
    isSuccess,
    endTime,
    url,
    host,
    method,
    size,
    count,
    message,
    outcome
) {
    @JsonClass(generateAdapter = true)
    class Data(
        @Json(name = "u") val url: String,
        @Json(name = "r") val response: String,
        @Json(name = "rT") val responseTime: Long,
    )
}
