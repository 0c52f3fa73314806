package analytics

import app.analytics.AnalyticsTracker
import di.CoreComponent
import di.CoreComponentImpl

/** Hands out the app's analytics tracker, the one that the core component builds. */
internal object AnalyticsProvider {
    @JvmStatic
    fun get(): AnalyticsTracker =
        (CoreComponent.requireInstance() as CoreComponentImpl).analyticsTrackerProvider.get() as AnalyticsTracker
}
