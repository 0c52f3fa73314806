package app.performance

import app.tracing.PerformanceTracker
import startup.FelisCore

/** Process-wide access to the core component's performance tracker. */
object Performance {
    fun tracker(): PerformanceTracker = FelisCore.getPerformanceTracker() as PerformanceTracker

    /** The app's analytics, with its settings (e.g. the promo error flags). */
    fun getAnalytics(): app.analytics.Analytics = FelisCore.getAnalytics()
}
