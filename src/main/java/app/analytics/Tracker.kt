package app.analytics

import app.analytics2.AnalyticsEvent

/** What a deep link opened outside the game. */
enum class TrackingSource { WebView, JwPlayer, ExternalApp }

/** Tracks the user leaving the game for outside content and coming back. */
interface Tracker {
    fun trackOpened(source: String?, type: TrackingSource, url: String)

    fun trackClosed()
}

/** Reports each visit to outside content to analytics, the close with the time spent away. */
class ContentTracker(private val analytics: Analytics) : Tracker {
    private var openedAt = 0L

    override fun trackOpened(source: String?, type: TrackingSource, url: String) {
        openedAt = System.currentTimeMillis()
        analytics.enqueueEvent(AnalyticsEvent("external-content", "opened", data = url, param1 = source, param2 = type.name))
    }

    override fun trackClosed() {
        analytics.enqueueEvent(AnalyticsEvent("external-content", "closed", elapsedTime = System.currentTimeMillis() - openedAt))
    }
}
