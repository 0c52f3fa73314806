/*
 * Suspends while ThreadCountReporter waits and records the thread count, using the injected
 * tracked scheduler and the core component's thread tracker.
 */
package app.splash

import app.di.CoreComponentHolder
import app.inject.Injector
import kotlinx.coroutines.CoroutineScope

class PreloadSplashJob {

    suspend operator fun invoke(scope: CoroutineScope) {
        ThreadCountReporter.reportThreadCount(
            Injector.getTrackedScheduler(),
            CoreComponentHolder.getComponent().getThreadTracker(),
        )
    }
}
