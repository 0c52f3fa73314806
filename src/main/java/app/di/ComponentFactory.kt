package app.di

import app.ads.renderer.ErrorReportingComponent
import app.tracing.SchedulerHolder
import di.CoreComponent
import di.CoreComponentImpl

/**
 * Makes a lazily built component; [kind] 4 is the error reporter's view of the core component,
 * null while the core component isn't built.
 */
class ComponentFactory(private val kind: Int) : () -> ErrorReportingComponent? {
    override fun invoke(): ErrorReportingComponent? {
        val core = CoreComponent.instance as? CoreComponentImpl ?: return null
        return object : ErrorReportingComponent {
            // Nothing in the app listens for unhandled errors.
            override fun errorEventListener(): ErrorReportingComponent.ErrorEventListener? = null
            override fun threadTracker() = core.getThreadTracker()
            override fun appInfo() = core.appInfoProvider.get()
            override fun environment() = core.environmentProviderProvider.get()
            override fun configRepository() = core.getConfig()
            override fun performanceTracker() = core.getPerformanceMonitor() as SchedulerHolder
        }
    }
}
