/*
 * Configures and starts Bugsnag from a Context, then hands further setup to StartupTask on the
 * main dispatcher. The lazily built component and the anrDetected flag are shared with
 * BugsnagErrorCallback, CountryCodeLoader and the startup tasks. The "lastStartSuccessful"
 * preference links launches: load reads it and removes it, and ConfigureSetup writes it back as
 * true only after its 5 second delay.
 */
package app.ads.renderer

import android.content.Context
import android.os.SystemClock
import app.di.ComponentFactory
import app.errorreporting.ErrorReportingProvider
import app.tracing.SchedulerHolder
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bugsnag.android.ThreadSendPolicy
import com.ixtenix.felis.errorreporting.FelisErrorReportingProviderId
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BugsnagErrorReporter :
    ErrorReportingProvider {
    override val provider = FelisErrorReportingProviderId.Bugsnag
    val component: Lazy<ErrorReportingComponent?> = lazy(ComponentFactory(4))
    /**
     * BugsnagErrorCallback sets this to true when an event's first error has class "ANR".
     */
    val anrDetected = AtomicBoolean(false)
    override val wasAnrDetected get() = anrDetected
    override val sessionStore: Lazy<SchedulerHolder?> = lazy { component.value?.performanceTracker() }

    override fun load(arg: Any) {
        val startTime = SystemClock.elapsedRealtime()
        val context = arg as Context
        val prefsHolder = AdapterHolder(context, 0)

        // If reading the manifest config fails, the exception is rethrown as
        // IllegalStateException, so Bugsnag is not started.
        val config: Configuration = try {
            Configuration.load(context)
        } catch (e: Exception) {
            throw IllegalStateException("Bugsnag is unable to read config from manifest.", e)
        }

        config.enabledErrorTypes.anrs = context.resources.getBoolean(R.bool.bugsnagAutoDetectAnrs)
        config.enabledErrorTypes.ndkCrashes = context.resources.getBoolean(R.bool.bugsnagAutoDetectErrors)
        config.enabledErrorTypes.unhandledExceptions = context.resources.getBoolean(R.bool.bugsnagAutoDetectErrors)
        config.enabledErrorTypes.unhandledRejections = context.resources.getBoolean(R.bool.bugsnagEnableUnhandledRejections)

        val maxReportedThreadCount =
            context.resources.getInteger(R.integer.bugsnagThreadSendPolicy)

        config.maxBreadcrumbs = maxReportedThreadCount
        config.sendThreads = ThreadSendPolicy.UNHANDLED_ONLY
        config.maxReportedThreads = 100
        config.threadCollectionTimeLimitMillis = 500L

        // The value is removed right after it is read. A launch that crashes before ConfigureSetup
        // stores true leaves it absent, and the next load then reads the default false.
        val lastStartSuccessful =
            prefsHolder.preferences.getBoolean("lastStartSuccessful", false)

        val edit = prefsHolder.preferences.edit()
        edit.remove("lastStartSuccessful")
        edit.apply()

        // Example: the last launch crashed 2 seconds in, so the flag reads false and launch
        // crashes are sent synchronously on this launch.
        config.sendLaunchCrashesSynchronously = !lastStartSuccessful

        val callback = BugsnagErrorCallback(this)

        config.addOnError(callback)

        // Starts the client once; later calls only log a warning
        Bugsnag.start(context, config)

        val loadEndTime = SystemClock.elapsedRealtime()

        GlobalScope.launch(
            Dispatchers.Main
        ) {
            StartupTask(
                this@BugsnagErrorReporter,
                loadEndTime,
                startTime,
                context,
                prefsHolder
            ).run()
        }
    }
}
