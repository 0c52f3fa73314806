package startup

import app.tracing.SchedulerHolder
import config.ConfigImpl
import di.CoreComponent

/**
 * Process-wide access to the core component, set by FelisInitProvider before anything reads it.
 */
object FelisCore {
    lateinit var component: CoreComponent

    fun getConfig(): ConfigImpl = component.getConfig()

    fun getPerformanceTracker(): SchedulerHolder = component.getPerformanceMonitor() as SchedulerHolder
}
