package analytics

import analytics.events2.AnalyticsEvent

/** Where billing and ads report their analytics events. */
interface AnalyticsEventSink {
    fun track(event: AnalyticsEvent)
}
