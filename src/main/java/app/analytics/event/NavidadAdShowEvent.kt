/*
 * Builds analytics events for ad display: one constructor picks the event and group names from a
 * numeric state, one builds an ad-show-failed event with its details packed as JSON, and one
 * passes every field straight to the base event.
 */
package app.analytics.event

import ads.model.AnalyticsEvent
import app.json.JsonSerializer
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailed

class NavidadAdShowEvent : AnalyticsEvent {
    /**
     * State 13 gives ad-show in group navidad; state 3 gives ad-on-screen and any other value
     * ad-off-screen, both in group navidad-debug.
     */
    constructor(adUnit: AdUnits, state: Int) : super(
            when (state) {
                13 -> "ad-show"
                3 -> "ad-on-screen"
                else -> "ad-off-screen"
            },
            when (state) {
                13 -> "navidad"
                else -> "navidad-debug"
            },
            adUnit.id,
            null,
            null,
            null,
            null,
            null,
            null,
            true)

    /**
     * Arguments reach the base in its own order, so errorCode comes before network there; the
     * adapter ad unit, primary key and error message become the JSON data field.
     */
    constructor(
            adUnit: AdUnits,
            gardeRex: String?,
            adRequestTimeoutMillis: Long,
            network: String?,
            adapterAdUnit: String?,
            primaryKey: Long,
            errorCode: Long,
            adaptTime: Long?,
            errorMessage: String?
    ) :
            super("ad-show-failed",
                    "navidad",
                    adUnit.id,
                    gardeRex,
                    adRequestTimeoutMillis,
                    errorCode,
                    network,
                    JsonSerializer.get().serialize(
                            AdShowFailed.JsonData::class.java,
                            AdShowFailed.JsonData(
                                    adapterAdUnit, primaryKey, errorMessage)),
                    adaptTime,
                    true
            )

    constructor(
            eventId: String?,
            groupId: String?,
            adUnitId: String?,
            gardeRex: String?,
            adRequestTimeoutMillis: Long?,
            errorCode: Long?,
            network: String?,
            data: String?,
            adaptTime: Long?,
            isEnabled: Boolean
    ) : super(eventId, groupId, adUnitId, gardeRex, adRequestTimeoutMillis, errorCode, network, data, adaptTime, isEnabled)
}
