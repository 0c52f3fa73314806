/*
 * Sends the user to a promoted app and returns what happened. It takes the package name, or else
 * the id query parameter of the action URL, then shows a no-internet dialog when offline, tries an
 * inline install, or falls back to opening the store link. Only the two opened outcomes register
 * the identifier for install tracking.
 */
package lanvitec

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import logging.LoggerFactory2
import app.billing.install.InstallDetector
import app.ui.dialog.NoInternetDialog
import app.ads.state.ActivityLauncher as StoreLauncher
import app.privatra.InstallResult as PromotionState

val log = LoggerFactory2.create("LanviTecInstall")

/** Opens a cross-promoted app through inline install or the app store. */
fun openAppInAppStore(
    activity: FragmentActivity,
    pkgName: String?,
    actionUrl: String,
    installDetector: InstallDetector,
    listener: InlineInstallListener? = null,
): PromotionState {
    // Example: a null pkgName with an actionUrl whose query has id=x gives x; a URL without id, or
    // one whose parsing throws, gives null.
    val inlineInstallRequestIdentifier =
        pkgName
            ?: (try {
                    Uri.parse(actionUrl)
                } catch (e: Exception) {
                    null
                })
                ?.getQueryParameter("id")
    val promotionState =
        when {
            !Performance.get().networkMonitor.getState().isConnected -> {
                NoInternetDialog(activity).show()
                PromotionState.NO_INTERNET
            }
            // Without an identifier the inline path is skipped and the store link is tried.
            inlineInstallRequestIdentifier != null &&
                inlineInstallRequestIdentifier.isNetworkAndStoreAvailable(
                    actionUrl,
                    activity,
                    listener,
                ) -> PromotionState.INLINE_INSTALL_OPENED
            else -> {
                try {
                    StoreLauncher.open(activity, true, actionUrl)
                    PromotionState.STORE_OPENED
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException from the launcher is recorded as a breadcrumb
                    // and returned as FAILED_TO_OPEN instead of being rethrown.
                    FelisErrorReporting.reportBreadcrumb(
                        log.tag,
                        "Couldn't open actionUrl ${e.stackTrace}",
                    )
                    PromotionState.FAILED_TO_OPEN
                }
            }
        }
    if (
        promotionState == PromotionState.INLINE_INSTALL_OPENED ||
            promotionState == PromotionState.STORE_OPENED
    ) {
        // Opening the store with no identifier tracks nothing, since let skips a null.
        inlineInstallRequestIdentifier?.let(installDetector::trackInstall)
    }
    return promotionState
}
