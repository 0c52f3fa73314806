package app.analytics

import app.analytics2.AnalyticsEvent
import app.analytics3.TrackerEvent
import di.CoreComponentImpl
import environment.EnvironmentProvider
import startup.FelisCore

/** The app's analytics: events go through here to the event store and the outside trackers. */
interface Analytics {
    fun enqueueEvent(event: AnalyticsEvent)

    fun sendEvent(event: AnalyticsEvent?)

    fun ensureLocked(key: String?): Boolean?

    fun dispatchToExternalTrackers(event: TrackerEvent)

    companion object {
        /** Rewarded video view counts that are reported to the trackers as milestones. */
        val CUSTOM_REWARDED_EVENTS = setOf(1, 5, 10, 20, 50, 100)

        /** The core's environment provider; FelisInitProvider sets up the core first. */
        @JvmStatic
        fun getEnvironmentProvider(): EnvironmentProvider =
            (FelisCore.component as CoreComponentImpl).environmentProviderProvider.get()
    }
}
