package app.analytics.external

import app.analytics3.TrackerEvent
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import kotlinx.coroutines.CoroutineScope

/** An outside analytics service that AnalyticsTracker hands events to. */
abstract class ExternalTracker(val id: ExternalTrackerId, val scope: CoroutineScope) {
    /** Off in parental mode; a disabled tracker may not start. */
    var enabled = true

    /** The service's id of this install, null until known. */
    open val userId: String? get() = null

    open fun canStart(): Boolean = enabled

    abstract suspend fun start()

    abstract fun stop()

    abstract fun trackEvent(event: TrackerEvent)
}
