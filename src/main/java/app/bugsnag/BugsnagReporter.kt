/*
 * BugsnagReporter sends reports to the Bugsnag client: events and log lines become metadata,
 * breadcrumbs and non-fatal errors go straight to the client. load must run before the other
 * reporting methods, because they call Bugsnag.getClient(). load builds a Configuration from the
 * app's manifest meta-data and resources, and records whether the previous launch left a success
 * flag. It then registers an ErrorReportEnricher, starts Bugsnag and sets the started flag. Last,
 * it launches the startup trace job on the main dispatcher. When the lazy componentHolder yields a
 * BugsnagComponent, its PerformanceTracker times each notify call and also feeds the startup trace
 * job.
 */
package app.bugsnag

import app.options.BreadcrumbKind
import app.options.Reporter
import app.performance.PerformanceTracker
import app.performance.TraceMode
import app.ads6.AdCallbackAdapter
import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.bugsnag.android.Breadcrumb
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.C0_2
import com.bugsnag.android.Configuration
import com.bugsnag.android.ThreadSendPolicy
import com.bugsnag.android.w0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.u_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class BugsnagReporter : Reporter {
    internal val componentHolder = lazy(u_2(28))
    /**
     * Set only after Bugsnag.start returns, so isStarted stays false if load throws first; being
     * atomic, other threads see the change.
     */
    private val startedFlag = AtomicBoolean(false)

    override fun sendEvent(eventType: String, data: Map<String, Any>?) {
        // eventType names the metadata section and data becomes its contents.
        Bugsnag.getClient().addMetadata(eventType, data)
    }

    override fun isStarted(): Boolean {
        return startedFlag.get()
    }

    override fun sendBreadcrumb(message: String, metadata: Map<String, Any>?, kind: BreadcrumbKind) {
        // The kind's text is upper-cased to match a BreadcrumbType constant, e.g. "navigation"
        // becomes NAVIGATION; valueOf throws IllegalArgumentException when no constant has that
        // name.
        Bugsnag.getClient().c(BreadcrumbType.valueOf(kind.toString().uppercase()), message, metadata)
    }

    override fun reportNonFatalError(throwable: Throwable) {
        // Null when the holder gives no component; the else branch then notifies without timing.
        val tracker = (componentHolder.value as BugsnagComponent?)?.let { it.performanceTracker() as PerformanceTracker }
        if (tracker != null) {
            // The counter makes each span key unique, e.g. "BugsnagNotify0" then "BugsnagNotify1",
            // so overlapping calls do not share a span.
            val key = "BugsnagNotify" + tracker.spanCounter.getAndIncrement()
            tracker.start(key, "BugsnagNotify", TraceMode.SYNC)
            try {
                Bugsnag.getClient().notify(throwable, null)
            } finally {
                tracker.stop(key, "BugsnagNotify")
            }
        } else {
            Bugsnag.getClient().notify(throwable, null)
        }
    }

    override fun isAutoNotify(): Boolean? {
        val config: w0_2? = Bugsnag.getClient().w
        // Falls back to false when the client has no w value.
        return config?.b ?: false
    }

    override fun load(arg: Context) {
        val appContext = arg
        // Taken before any config work, so the BugsnagLoad counter covers manifest reading, setup
        // and Bugsnag.start.
        val startMs = SystemClock.elapsedRealtime()
        val adCallback = AdCallbackAdapter(appContext)

        lateinit var bugsnagConfig: Configuration
        try {
            val bundle = appContext.packageManager
                .getApplicationInfo(appContext.packageName, 128)
                .metaData
            bugsnagConfig = C0_2.b(bundle)
        } catch (exception: Exception) {
            // Any failure reading the meta-data or building the Configuration aborts load before
            // Bugsnag starts.
            throw IllegalStateException("Bugsnag is unable to read config from manifest.", exception)
        }

        bugsnagConfig.a.o.a = appContext.resources.getBoolean(R.bool.performance_measurement_enabled)
        bugsnagConfig.a.o.b = appContext.resources.getBoolean(R.bool.scenario_code_coverage_enabled)
        bugsnagConfig.a.o.c = appContext.resources.getBoolean(R.bool.scenario_code_coverage_custom_enabled)

        val sampleRate = appContext.resources.getInteger(R.integer.bugsnag_sample_rate)
        bugsnagConfig.c(sampleRate)
        bugsnagConfig.a.i = ThreadSendPolicy.UNHANDLED_ONLY
        bugsnagConfig.a.x = 100
        bugsnagConfig.d(500L)

        // Read and clear the flag left by the previous launch
        val wasSuccessful = adCallback.preferences.getBoolean("lastStartSuccessful", false)
        adCallback.preferences.edit().apply {
            remove("lastStartSuccessful")
            apply()
        }
        // The flag defaults to false when absent. It was removed above, so the next launch sees
        // true only if the flag is written again later in this launch.
        bugsnagConfig.a.n = !wasSuccessful

        val enricher = ErrorReportEnricher(this)
        val callbackState = bugsnagConfig.a.c
        // add returns false when the enricher is already in the set, and j is then skipped.
        if (callbackState.a.add(enricher)) {
            callbackState.e.j()
        }

        Bugsnag.start(appContext, bugsnagConfig)
        startedFlag.set(true)

        // The gap from startMs is the load time, e.g. startMs 1000 and initTime 1250 give 250 ms.
        val initTime = SystemClock.elapsedRealtime()
        GlobalScope.launch(Dispatchers.Main) {
            runStartupTraceJob(this@BugsnagReporter, initTime, startMs, appContext, adCallback)
        }
    }

    override fun onActivityAttached(activity: FragmentActivity) {
    }

    override fun reportBreadcrumb(breadcrumbMessage: String) {
        val client = Bugsnag.getClient()
        val crumb = Breadcrumb(breadcrumbMessage, client.q)
        // The breadcrumb is appended directly to the client's l collection, using the client's q.
        client.l.add(crumb)
    }

    override fun logMessage(levelName: String, message: String, tagData: Any?) {
        // levelName is the section, message the key and tagData the value.
        Bugsnag.addMetadata(levelName, message, tagData)
    }
}
