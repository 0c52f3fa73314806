package app.inject

import app.tracing.SchedulerHolder
import di.CoreComponent

/** Looks up the core's services for callers outside the component. */
object Injector {
    /** The core's performance tracker, which records the counters. */
    @JvmStatic
    fun getTrackedScheduler(): SchedulerHolder = CoreComponent.requireInstance().getPerformanceMonitor() as SchedulerHolder
}
