package app.telemetry

import app.analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Starts each external tracker that may start, once SdkInitializer.initialize has handed them to the analytics. */
internal class AnalyticsJob(private val analytics: AnalyticsTracker, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (tracker in analytics.trackers) {
            if (tracker.canStart()) tracker.start()
        }
    }
}
