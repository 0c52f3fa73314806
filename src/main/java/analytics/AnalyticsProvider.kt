package analytics

import app.analytics.AnalyticsTracker

/** Hands out the app's analytics tracker, which the core component sets once it has built it. */
internal object AnalyticsProvider {
    lateinit var tracker: AnalyticsTracker

    @JvmStatic
    fun get(): AnalyticsTracker = tracker
}
