package app.tracing

import app.util2.AppUtils
import bs.M_2

/**
 * Waits up to a minute for the configuration, then handles incoming tracking events.
 */
internal suspend fun PerformanceTracker.trackingLoop() {
    M_2.t(60000L) {
        AppUtils.awaitResult(config)
    }

    // Each event is handled completely before the next one is collected.
    es.n_2.t(eventChannel).collect { event ->
        handleEvent(event)
    }
}
