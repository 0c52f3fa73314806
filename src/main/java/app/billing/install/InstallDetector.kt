package app.billing.install

import analytics.AnalyticsImpl
import android.content.Context
import androidx.lifecycle.coroutineScope
import analytics.events2.AnalyticsEvent
import app.buildinfo.PackageManagerAppsSource
import app.viewmodel.ApplicationState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Watches for the install of an app that the player was sent to (inline install or store page):
 * checks now and then while the app process lives, for a while, and reports the install once.
 */
class InstallDetector(
    context: Context,
    private val analytics: AnalyticsImpl,
    private val applicationState: ApplicationState,
    private val dispatcher: CoroutineDispatcher
) {
    private val apps = PackageManagerAppsSource(context, dispatcher)
    private val watched = HashSet<String>()

    /** An app that is installed already, or watched already, is not watched again. */
    fun trackInstall(installId: String) {
        if (apps.isAppInstalled(installId, true) || !synchronized(watched) { watched.add(installId) }) return
        applicationState.viewModelStore.coroutineScope.launch(dispatcher) { checkPeriodicallyForAppInstall(installId) }
    }

    suspend fun checkPeriodicallyForAppInstall(installId: String) {
        try {
            repeat(CHECKS) {
                delay(CHECK_INTERVAL_MS)
                if (apps.isAppInstalled(installId, true)) {
                    InstallDetectorLog.logger.log("App installed: %s", installId)
                    analytics.track(AnalyticsEvent("install", "app-installed", data = installId))
                    return
                }
            }
        } finally {
            synchronized(watched) { watched.remove(installId) }
        }
    }

    private companion object {
        const val CHECKS = 120
        const val CHECK_INTERVAL_MS = 5_000L
    }
}
