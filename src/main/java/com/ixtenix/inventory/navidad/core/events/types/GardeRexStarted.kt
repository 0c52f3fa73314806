/*
 * Builds the analytics event recorded when an ad selector run starts, with no error details or
 * lrtMillis and the run id carried only inside the serialized extraData.
 */
package com.ixtenix.inventory.navidad.core.events.types

import analytics.AnalyticsEvent
import app.json.JsonSerializer
import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.JsonClass

/**
 * extraData is computed by serializing JsonData(gardeRexId) during construction, before the
 * AnalyticsEvent superclass receives it.
 */
internal class GardeRexStarted(
    adUnit: AdUnits,
    timestamp: Long,
    gardeRexId: String,
    requestId: String? = null,
) : AnalyticsEvent(
    eventType = "ad-selector-started",
    section = "navidad-debug",
    adUnitId = adUnit.id,
    requestId = requestId,
    eventTsMillis = timestamp,
    retryCount = null,
    errorDetails = null,
    extraData = JsonSerializer.get().serialize(
        JsonData::class.java,
        JsonData(gardeRexId),
    ),
    lrtMillis = null,
    isCoreAdUnit = true,
) {
    /**
     * generateAdapter ties this class to GardeRexStarted_JsonDataJsonAdapter.
     */
    @JsonClass(generateAdapter = true)
    internal data class JsonData(
        val gardeRexId: String,
    )
}
