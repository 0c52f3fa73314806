package di

import analytics.AnalyticsImpl
import app.performance.LoadingConfig
import app.threads.ThreadTracker
import config.ConfigImpl
import kotlinx.coroutines.CoroutineScope
import lifecycle.AppLifecycleProvider

/**
 * The process-wide core: made once per process by FelisInitProvider.
 */
interface CoreComponent {
    fun getConfig(): ConfigImpl

    fun getAnalytics(): AnalyticsImpl

    fun getLifecycleProvider(): AppLifecycleProvider

    fun getCoroutineScope(): CoroutineScope

    fun getPerformanceMonitor(): LoadingConfig

    fun getThreadTracker(): ThreadTracker

    companion object {
        @Volatile
        var instance: CoreComponent? = null

        fun requireInstance(): CoreComponent = checkNotNull(instance) { "CoreComponent is not created yet" }
    }
}
