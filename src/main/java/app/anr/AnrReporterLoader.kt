/*
 * Starts ANR watching once the app's configuration has initialized; every other reporter callback
 * here does nothing. load launches on the main dispatcher, waits for the configuration, picks its
 * ANR settings or the shared fallback, and starts a watchdog thread whose filter and action follow
 * those settings.
 */
package app.anr

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.config.AnrActionType
import app.config.AnrConfig
import app.core.Analytics
import app.core.awaitInitialized
import app.options.ReportDetails
import app.options.ReporterCallbacks
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AnrReporterLoader : ReporterCallbacks<Context> {

    companion object {

        /**
         * Used only when the fetched configuration has no ANR settings; if both are null, no
         * watchdog starts.
         */
        var defaultConfig: AnrConfig? = null
    }

    override fun isEnabled(): Boolean? = null
    override fun onReport(tag: String, reportDetails: Map<String, Any?>, options: ReportDetails) = Unit

    override fun load(arg: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            val config = Analytics.getConfig()
            config.awaitInitialized()

            val anrConfig = config.getResult()?.anrConfig ?: defaultConfig ?: return@launch

            // Without trim-level filters every detected block is accepted; with them, acceptance
            // depends on the last memory trim level reported.
            AnrWatchdog(
                timeoutMillis = anrConfig.timeoutMillis,
                filter = anrConfig.trimLevelFilters?.let { MemoryTrimFilter(arg, it) } ?: AlwaysAcceptFilter,
                action = when (anrConfig.action) {
                    // DISABLED still starts the watchdog, so what a detected block leads to rests
                    // on the action picked here.
                    AnrActionType.DISABLED -> BeenThereDoneThatAction
                    AnrActionType.LOG -> ReportAnrAction
                    AnrActionType.FORWARD -> ForwardToErrorCallbackAction
                    AnrActionType.RECOVER -> RecoveryAction(arg)
                },
                errorReporting = FelisErrorReporting,
            ).start()
        }
    }

    override fun onEvent(tag: String, eventDetails: Map<String, Any?>) = Unit
    override fun reportBreadcrumb(s: String) = Unit
    override fun reportNonFatalError(throwable: Throwable) = Unit
    override fun log(priority: String, tag: String, message: Any?) = Unit
    override fun onActivity(activity: FragmentActivity) = Unit
    override fun lastError(): Boolean = false
}
