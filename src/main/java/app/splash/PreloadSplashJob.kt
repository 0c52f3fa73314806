package app.splash

import app.tracing.SchedulerHolder
import kotlinx.coroutines.CoroutineScope
import startup.FelisCore

class PreloadSplashJob {

    /**
     * Only the first call per process waits about 60 seconds. Later calls return at once.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        ThreadCountReporter.reportThreadCount(
            FelisCore.component.getPerformanceMonitor() as SchedulerHolder,
            FelisCore.component.getThreadTracker(),
        )
    }
}
