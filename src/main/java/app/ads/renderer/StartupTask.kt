/*
 * Runs once Bugsnag has started. It records the load duration, observes config through
 * SessionIdLoader, and adds "isH" metadata. Then it runs ConfigureSetup on the IO dispatcher and
 * resumes after that finishes.
 */
package app.ads.renderer

import android.content.Context
import lordetor.ValueSelectorFunction
import showcase.FunctionObserver
import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.remoteconfig.ConfigRepository

class StartupTask(
    private val startup: BugsnagErrorReporter,
    private val loadEndTime: Long,
    private val startTime: Long,
    private val context: Context,
    private val prefsHolder: AdapterHolder
) {
    suspend fun run() {
        // Example: startTime 1000 ms and loadEndTime 1250 ms record 250 as "BugsnagLoad".
        startup.component.value?.let { adsManager ->
            adsManager.performanceTracker().recordCounter(loadEndTime - startTime, "BugsnagLoad")
        }

        startup.component.value?.let { adsManager ->
            adsManager.configRepository().observeConfig { SessionIdLoader().load(it as ConfigRepository) }.observeForever(
                FunctionObserver(6, ValueSelectorFunction(2))
            )
        }

        // This is null when the component or the config is missing, or when the value is not a
        // Boolean. The null is still passed to addMetadata.
        val isH = startup.component.value?.let { adsManager ->
            adsManager.configRepository().getConfig()?.opt("isH") as? Boolean
        }

        Bugsnag.addMetadata("O7", "isH", isH)

        // ConfigureSetup, with its 5 second delay, runs on the IO dispatcher and this task resumes
        // after it.
        withContext(Dispatchers.IO) {
            ConfigureSetup(
                startup,
                context,
                prefsHolder
            ).run()
        }
    }
}
