package ads.consent

import app.analytics.Analytics
import app.analytics2.AnalyticsEvent
import org.json.JSONObject

/** Sends events to the backend at once, each event's parameters written into its data as JSON. */
class RealtimeEventService(private val analytics: Analytics) {
    fun sendToBe(event: AnalyticsEvent, params: Map<String, Any?>) = analytics.sendEvent(
        AnalyticsEvent(event.groupId, event.eventId, event.timeStamp, event.elapsedTime, event.alwaysEnabled, event.extraValue,
            if (params.isEmpty()) event.data else JSONObject(params).toString(), event.param1, event.param2, event.param3,
            event.param4, event.param5, immediate = true)
    )
}
