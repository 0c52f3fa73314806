package ads.consent

/** Sends the ads' analytics events (load, show, dismiss) as they happen. */
interface RealtimeAnalyticsTracker {
    fun trackEvent(event: Any)
}
