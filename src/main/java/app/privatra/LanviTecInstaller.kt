package app.privatra

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.ads.launch.ClosedListener
import app.ads.launch.ShareLauncher
import app.billing.install.InstallDetector
import app.confirm.ConfirmationDialog
import app.di.ServiceLocator
import app.media3.startActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import logging.LoggerFactory2

private val logger = LoggerFactory2.create("LanviTecInstall")

/** What opening the promoted app came to; the order counts (callers go by position). */
enum class InstallResult { NO_INTERNET, INLINE_INSTALL_OPENED, STORE_OPENED, FAILED_TO_OPEN }

/**
 * Opens the promoted app, preferring the inline share launcher over a plain URL open, and tracks
 * installs only when something actually opened.
 */
object LanviTecInstaller {
fun openAppInAppStore(
    activity: FragmentActivity,
    appIdentifier: String?,
    actionUrl: String,
    installDetector: InstallDetector,

    closedListener: ClosedListener? = null
): InstallResult {
    // Without an explicit identifier, take the "id" query parameter of the action URL
    val id = appIdentifier ?: (try {
        // A malformed URL leaves the id null instead of failing the call.
        Uri.parse(actionUrl)
    } catch (e: Exception) {
        null
    })?.getQueryParameter("id")

    val result = when {
        // Connectivity is checked first, so offline users see the dialog and nothing is launched.
        !ServiceLocator.getDependencies().connectivityObserver().currentNetworkState().isConnected -> {
            ConfirmationDialog(activity).show()
            InstallResult.NO_INTERNET
        }

        // No id, or launch returning false, falls through to opening the URL.
        id != null && ShareLauncher.launch(
            id,
            actionUrl,
            activity,
            closedListener
        ) -> InstallResult.INLINE_INSTALL_OPENED

        else -> try {
            require(actionUrl.startActivity(activity, true))
            InstallResult.STORE_OPENED
        } catch (e: IllegalArgumentException) {
            FelisErrorReporting.reportBreadcrumb(
                logger.tag,
                "Couldn't open actionUrl ${e.stackTrace}"
            )
            InstallResult.FAILED_TO_OPEN
        }
    }

    // NO_INTERNET and FAILED_TO_OPEN are never tracked, nor any outcome without an id.
    if ((result == InstallResult.INLINE_INSTALL_OPENED || result == InstallResult.STORE_OPENED) && id != null) {
        installDetector.trackInstall(id)
    }

    return result
}
}
