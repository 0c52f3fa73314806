/*
 * Builds the analytics event for an ad selector run that failed to start. failReason is required
 * here and becomes errorDetails, and the run id goes only into extraData.
 */
package com.ixtenix.inventory.navidad.core.events.types

import analytics.AnalyticsEvent
import app.json.JsonSerializer
import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.JsonClass

internal class GardeRexStartFailed(
    adUnit: AdUnits,
    timestamp: Long,
    gardeRexId: String,
    failReason: String,
    requestId: String? = null,
) : AnalyticsEvent(
    eventType = "ad-selector-start-failed",
    section = "navidad-debug",
    adUnitId = adUnit.id,
    requestId = requestId,
    eventTsMillis = timestamp,
    retryCount = null,
    errorDetails = failReason,
    extraData = JsonSerializer.get().serialize(
        JsonData::class.java,
        JsonData(gardeRexId),
    ),
    lrtMillis = null,
    isCoreAdUnit = true,
) {
    /**
     * generateAdapter ties this class to GardeRexStartFailed_JsonDataJsonAdapter.
     */
    @JsonClass(generateAdapter = true)
    internal data class JsonData(
        val gardeRexId: String,
    )
}
