package di

import analytics.AnalyticsImpl
import app.network6.JsonParser
import app.performance.LoadingConfig
import app.threads.ThreadTracker
import config.ConfigImpl
import kotlinx.coroutines.CoroutineScope
import lifecycle.AppLifecycleProvider
import localnotifications.LocalNotifications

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

    /** The process's JSON parser (a Moshi converter). */
    fun getJsonConverter(): JsonParser

    /** The engine's stored local reminders, whose alarms a reboot sets again. */
    fun getLocalNotifications(): LocalNotifications

    companion object {
        @Volatile
        var instance: CoreComponent? = null

        fun requireInstance(): CoreComponent = checkNotNull(instance) { "CoreComponent is not created yet" }
    }
}
