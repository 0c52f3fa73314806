/*
 * Builds a LifecycleEvent for an ad unit, taking adapter ids from the optional AdInfo and adding
 * ad info or data payloads only when asked or present.
 */
package app.telemetry.lifecycle

import ads.model.AdInfo
import adunit.AdRequestInfo
import app.telemetry.AdLifecycleEvents
import com.elvelin.sirius.a11.telemetry.payload.LifecycleEventDataPayload

fun apiLifecycleEvent(
    eventId: String,
    adUnit: AdRequestInfo,
    adInfo: AdInfo? = null,
    failReason: String? = null,
    includeAdInfo: Boolean = false,
    dataText: String? = null,
    metricOne: Double? = null,
    metricTwo: Double? = null
): LifecycleEvent {
    // Both ids stay null when adInfo is null.
    val sdkAdapter = adInfo?.sdkAdapter
    val adAdapterId = adInfo?.adCallId

    return LifecycleEvent(
        eventId = eventId,
        adUnit = adUnit.adUnitId,
        sdkAdapter = sdkAdapter,
        adAdapterId = adAdapterId,
        failReason = failReason,
        adInfo = if (includeAdInfo) AdLifecycleEvents.toAdInfoPayload(adInfo) else null,
        data = if (dataText != null || metricOne != null || metricTwo != null) {
            // Created if any of the three inputs is set, e.g. only metricTwo = 2.0 gives data
            // null, metric1 null, metric2 2.0.
            LifecycleEventDataPayload(data = dataText, metric1 = metricOne, metric2 = metricTwo)
        } else {
            // All three inputs null leaves data out entirely.
            null
        }
    )
}
