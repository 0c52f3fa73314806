package analytics

import analytics.events2.AnalyticsEvent

/** Where billing and ads report their analytics events. */
interface AdsConfig2 {
    fun track(event: AnalyticsEvent)
}

typealias AdsConfigImpl = AnalyticsImpl
