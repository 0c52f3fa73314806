package session

import analytics.AnalyticsImpl
import analytics.events2.AnalyticsEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tracks each time the app comes to the front and each time it leaves.
 */
class SessionLifecycleObserver(private val analytics: AnalyticsImpl) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = analytics.track(AnalyticsEvent("app", "foreground"))

    override fun onStop(owner: LifecycleOwner) = analytics.track(AnalyticsEvent("app", "background"))
}
