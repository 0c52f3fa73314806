/*
 * Opens a URL in the video gallery destination and restores the previous session scene when that
 * screen returns its result. open registers this controller as a result observer and navigates
 * with REQUEST_CODE. It then tracks the open and saves the current scene before switching to
 * VideoGallery. onActivityResult acts only on that code: it tracks the close, re-enters the saved
 * scene and unregisters.
 */
package app.availability

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.navigation.ActivityResultListener
import app.navigation.Destination.VideoGalleryDestination
import app.session.SessionHolder
import app.tracking.ContentType
import app.tracking.WebViewTracker
import app.util3.findNavController
import com.ixtenix.felis.core.session.Session

class WebViewController(
    private val activity: FragmentActivity,
    private val tracker: WebViewTracker,
    private val sessionManager: SessionHolder,
) : AvailabilityChecker,
    ActivityResultListener {
    /**
     * Holds the scene that was active before open. A matching result with no prior open makes
     * requireNotNull throw IllegalArgumentException.
     */
    private var scene: Session.Scene? = null

    override fun open(
        url: String,
        placementId: String?,
        onExit: (Boolean) -> Unit,
    ) {
        val navigationHost = activity.findNavController()
        navigationHost.registerObserver(activity, this)
        navigationHost.navigateTo(
            VideoGalleryDestination(url),
            requestCode = REQUEST_CODE,
        )

        tracker.trackOpened(placementId, ContentType.WebView, url)
        scene = sessionManager.currentScene
        sessionManager.enterScene(Session.Scene.VideoGallery)
    }

    /**
     * Checks whether navigation to the destination is possible, without opening it.
     */
    override fun isValid(
        url: String,
    ): Boolean = canNavigate(VideoGalleryDestination(url), activity)

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Bundle?,
    ): Boolean {
        // Results with other request codes return false and are left unhandled here.
        if (requestCode != REQUEST_CODE) return false

        tracker.trackClosed()
        sessionManager.enterScene(requireNotNull(scene))
        activity.findNavController().removeResultListener(this)
        return true
    }

    private companion object {
        const val REQUEST_CODE = 1515
    }
}
