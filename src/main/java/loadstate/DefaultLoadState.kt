package loadstate

import analyticsevents.AdLoadedEvent
import java.util.concurrent.locks.ReentrantLock
import results.LoadFailure

/** Outcome of an [AdLoader]: reported once to [loadListener] on success, failures to [errorListener]. */
class DefaultLoadState(
    val environment: Environment,
    val loadListener: LoadListener?,
    val errorListener: ErrorListener?,
) {
    var succeeded = false
    var failed = false
    val lock = ReentrantLock()

    fun interface LoadListener {
        fun onLoaded(loader: AdLoader, data: String)
    }

    fun interface ErrorListener {
        fun onError(loader: AdLoader, failure: LoadFailure)
    }

    fun interface EventTracker {
        fun track(event: AdLoadedEvent)
    }

    class Environment(val eventTracker: EventTracker)
}
