/*
 * Opens internal URLs as a vendor URL destination in the navigation host and restores the session
 * scene when that screen returns. open saves the current scene, switches to the video gallery
 * scene and waits for the result with request code 1515. onActivityResult then closes tracking,
 * puts the saved scene back and detaches itself as a listener.
 */
package app.deeplink3

import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import app.analytics.Tracker
import app.analytics.TrackingSource
import app.navigation2.NavigationHost
import app.nav.getAs
import app.navigation.destinations.NavDestination.VendorUrlDestination
import app.navigation.ActivityResultListener as ResultHandler
import com.ixtenix.felis.core.session.Session as SceneController
import com.ixtenix.felis.core.session.Session

/**
 * Opens internal URLs and tracks returning from them.
 */
class ShowcaseHandler(
    private val activity: FragmentActivity,
    private val tracker: Tracker,
    private val sessionSource: SceneController,
) : DeepLinkHandler, ResultHandler {

    private var pendingScene: Session.Scene? = null

    /**
     * Any other request code returns false, leaving it to other listeners. requireNotNull throws
     * if open never saved a scene.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        return when (requestCode) {
            RESULT_CODE_SHOWCASE -> {
                val tracker = tracker
                tracker.trackClosed()
                val nextScene = pendingScene
                requireNotNull(nextScene)
                sessionSource.scene = nextScene
                val navigationHost = activity.getAs<NavigationHost>()
                navigationHost.removeResultListener(this)
                true
            }
            else -> false
        }
    }

    override fun open(url: String, source: String?, onExit: (String?) -> Unit) {
        val activity = activity
        val navigationHost = activity.getAs<NavigationHost>()
        // Attached before navigating so the result for 1515 reaches onActivityResult; onExit is never
        // invoked by this handler.
        navigationHost.addResultListener(activity, this)
        val override = VendorUrlDestination(
            url = url
        )
        navigationHost.navigateTo(override, RESULT_CODE_SHOWCASE)
        tracker.trackOpened(source, TrackingSource.WebView, url)
        // The scene in effect before opening is the one onActivityResult restores.
        pendingScene = sessionSource.scene
        sessionSource.scene = Session.Scene.VideoGallery
    }

    /**
     * Accepted only when the host's navigation graph matches the formatted vendor URL route.
     */
    override fun canHandle(url: String): Boolean {
        val destination = VendorUrlDestination(
            url = url
        )
        val activity = activity
        return isDestinationReachable(
            destination,
            activity
        )
    }

    companion object {
        const val URL_PREFIX_O7INTERNAL = "o7internal"
        private const val RESULT_CODE_SHOWCASE = 1515
    }
}
