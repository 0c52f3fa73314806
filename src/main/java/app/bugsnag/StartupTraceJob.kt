/*
 * Runs on the main dispatcher after Bugsnag starts. It records the load duration as the
 * BugsnagLoad counter and keeps the config source's live data observed. It then adds the isH value
 * under the O7 metadata section and runs startup diagnostics on the Default dispatcher. Each
 * component lookup tolerates a null component and skips only that step.
 */
package app.bugsnag

import app.performance.PerformanceTracker
import app.ads6.AdCallbackAdapter
import android.content.Context
import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runStartupTraceJob(reporter: BugsnagReporter, endTime: Long, startTime: Long, context: Context, holder: AdCallbackAdapter) {
    val componentHolder = reporter.componentHolder.value as BugsnagComponent?
    if (componentHolder != null) {
        val elapsedMs = endTime - startTime
        val tracker = componentHolder.performanceTracker() as PerformanceTracker
        tracker.recordCounter("BugsnagLoad", elapsedMs)
    }
    val config = (reporter.componentHolder.value as BugsnagComponent?)?.configSource()
    // Keeps the live data active for the rest of the process
    config?.asLiveData { it }?.f { }

    // Null when there is no component or fetch returns null; the metadata is still added with that
    // null.
    val isH = (reporter.componentHolder.value as BugsnagComponent?)?.configSource()?.let { cfg ->
        cfg.fetch()?.isH
    }
    Bugsnag.addMetadata("O7", "isH", isH)

    // The diagnostics run off the main thread.
    withContext(Dispatchers.Default) {
        runStartupDiagnostics(reporter, context, holder)
    }
}
