package app.ads.renderer

import app.buildinfo.AppInfoProvider
import app.remoteconfig.ConfigRepository
import app.threads.ThreadTracker
import app.tracing.SchedulerHolder
import environment.EnvironmentProvider

/** What the Bugsnag reporter reads from the app's core component. */
interface ErrorReportingComponent {
    fun errorEventListener(): ErrorEventListener?

    fun threadTracker(): ThreadTracker?

    fun appInfo(): AppInfoProvider

    fun environment(): EnvironmentProvider

    fun configRepository(): ConfigRepository

    fun performanceTracker(): SchedulerHolder

    /** Told of each unhandled error before it is sent. */
    fun interface ErrorEventListener {
        fun onErrorEvent()
    }
}
