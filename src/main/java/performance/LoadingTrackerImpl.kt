package performance

import app.performance.LoadingConfig

/**
 * Ends loading spans that were started with startAsync under their own name.
 */
class LoadingTrackerImpl(private val performance: LoadingConfig) {
    fun finish(span: String) {
        if (performance.isRunning(span)) performance.stop(span, span)
    }
}
