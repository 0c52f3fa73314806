/*
 * Holds one analytics event; each property maps to a short JSON key through @Json, and Moshi
 * generates an adapter for it. sequenceNumber defaults to 0 and stays reassignable after
 * construction. immediate is @Transient and defaults to false, so it is never written to JSON or
 * read from it. Readers always rebuild it as false.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param sequenceNumber Mutable so that it can be assigned after the event has been created
 */
@JsonClass(generateAdapter = true)
data class O7AnalyticsEvent(
    @Json(name = "seqNum")
    var sequenceNumber: Int = 0,
    @Json(name = "gid")
    val groupId: String,
    @Json(name = "eid")
    val eventId: String,
    @Json(name = "rts")
    val timeStamp: Long?,
    @Json(name = "p1")
    val param1: String?,
    @Json(name = "p2")
    val param2: String?,
    @Json(name = "p3")
    val param3: Long?,
    @Json(name = "p4")
    val param4: Long?,
    @Json(name = "p5")
    val param5: String?,
    @Json(name = "data")
    val data: String?,
    @Json(name = "reportingId")
    val reportingId: String?,
    @Json(name = "res")
    val elapsedTime: Long?,
    @Json(name = "appVersion")
    val appVersion: String,
    @Json(name = "sid")
    val sessionId: Long,
    @Json(name = "usid")
    val engineSessionId: Long?,
    @Json(name = "wifi")
    val network: Int,
    @Json(name = "rtzo")
    val timeZoneOffset: Int,
    @Json(name = "oDE")
    val isOnDemand: Boolean?,

    @Transient
    val immediate: Boolean = false,
) {
    companion object
}
