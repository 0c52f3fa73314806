/*
 * Builds the analytics event logged when an ad selector run finishes. The run id is used as the
 * event's requestId and is also serialized into extraData, and the optional extra value is passed
 * as lrtMillis.
 */
package com.ixtenix.inventory.navidad.core.events.types

import analytics.AnalyticsEvent
import app.json.JsonSerializer
import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.JsonClass

/**
 * failReason becomes errorDetails, so a null failReason gives an event without error details.
 */
class GardeRexFinished(
    adUnit: AdUnits,
    timestamp: Long,
    failReason: String?,
    gardeRexId: String,
    extra: Long? = null,
) : AnalyticsEvent(
    eventType = "ad-selector-finished",
    section = "navidad-debug",
    adUnitId = adUnit.id,
    requestId = gardeRexId,
    eventTsMillis = timestamp,
    retryCount = null,
    errorDetails = failReason,
    extraData = JsonSerializer.get().serialize(
        JsonData::class.java,
        JsonData(gardeRexId),
    ),
    lrtMillis = extra,
    isCoreAdUnit = true,
) {
    /**
     * generateAdapter makes Moshi use GardeRexFinished_JsonDataJsonAdapter instead of
     * reflection.
     */
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val gardeRexId: String,
    )
}
