package startup

import app.analytics.Analytics
import app.billing.install.InstallDetector
import app.buildinfo.AppInfoProvider
import app.events.EventBus
import app.events.SharedEventBus
import app.tracing.SchedulerHolder
import config.ConfigImpl
import di.CoreComponent
import di.CoreComponentImpl

/**
 * Process-wide access to the core component, set by FelisInitProvider before anything reads it.
 */
object FelisCore {
    lateinit var component: CoreComponent

    private val sharedEventBus: EventBus by lazy { SharedEventBus() }

    fun getConfig(): ConfigImpl = component.getConfig()

    fun getAppInfo(): AppInfoProvider = (component as CoreComponentImpl).appInfoProvider.get()

    fun getAnalytics(): Analytics = (component as CoreComponentImpl).analyticsTrackerProvider.get()

    fun getInstallTracker(): InstallDetector = (component as CoreComponentImpl).installDetectorProvider.get()

    fun getServices(): CoreServices = (component as CoreComponentImpl).servicesProvider.get()

    fun getEventBus(): EventBus = sharedEventBus

    fun getPerformanceTracker(): SchedulerHolder = component.getPerformanceMonitor() as SchedulerHolder
}
