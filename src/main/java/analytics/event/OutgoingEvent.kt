package analytics.event

import app.analytics2.AnalyticsEvent

/** An event waiting to be uploaded, with the JSON data that goes with it (null for none). */
class OutgoingEvent(val eventProvider: () -> AnalyticsEvent, val json: String?)
