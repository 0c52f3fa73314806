package app.ads.renderer

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import app.di.ComponentFactory
import app.errorreporting.ErrorReportingProvider
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Client
import com.bugsnag.android.Configuration
import com.bugsnag.android.E0_2
import com.bugsnag.android.ThreadSendPolicy
import com.ixtenix.felis.errorreporting.FelisErrorReportingProviderId
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BugsnagErrorReporter :
    ErrorReportingProvider {
    private val provider = FelisErrorReportingProviderId.Bugsnag
    val component: Lazy<ErrorReportingComponent?> = lazy(ComponentFactory(4))
    val anrDetected = AtomicBoolean(false)

    override fun load(arg: Any) {
        val startTime = SystemClock.elapsedRealtime()
        // arg must be a Context; any other type throws ClassCastException.
        val context = arg as Context
        val prefsHolder = AdapterHolder(context, 0)

        // Any failure reading manifest metadata is rethrown, so load stops before a client is
        // created.
        val config2: Configuration = try {
            E0_2.a(
                context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData
            )
        } catch (e: Exception) {
            throw IllegalStateException("Bugsnag is unable to read config from manifest.", e)
        }

        config2.a.o.a = context.resources.getBoolean(R.bool.bugsnagEnableUnhandledRejections)
        config2.a.o.b = context.resources.getBoolean(R.bool.bugsnagAutoDetectErrors)
        config2.a.o.c = context.resources.getBoolean(R.bool.bugsnagAutoDetectAnrs)

        val maxReportedThreadCount =
            context.resources.getInteger(R.integer.bugsnagThreadSendPolicy)

        config2.c(maxReportedThreadCount)
        config2.a.i = ThreadSendPolicy.UNHANDLED_ONLY
        config2.a.x = 100
        config2.d(500L)

        // Read and then removed at once, so it is true only if the previous run reached the write
        // in ConfigureSetup.
        val lastStartSuccessful =
            prefsHolder.preferences.getBoolean("lastStartSuccessful", false)

        val edit = prefsHolder.preferences.edit()
        edit.remove("lastStartSuccessful")
        edit.apply()

        // Negated flag: true when the previous start did not finish, including the first launch,
        // where the default false applies.
        config2.a.n = !lastStartSuccessful

        val callback = BugsnagErrorCallback(this)

        val callbackState = config2.a.c
        // e.x() runs only when the callback was not already in the set.
        if (callbackState.a.add(callback)) {
            callbackState.e.x()
        }

        // Starts the client once; later calls only log a warning
        synchronized(Bugsnag.a) {
            if (Bugsnag.b == null) {
                Bugsnag.b = Client(context, config2)
            } else {
                Bugsnag.d().q.b("Multiple Bugsnag.start calls detected. Ignoring.")
            }
        }

        // Taken before the async work below, so the recorded time covers only the synchronous
        // setup.
        val loadEndTime = SystemClock.elapsedRealtime()

        // The rest of setup runs later on the main thread, so load returns without waiting for it.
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
