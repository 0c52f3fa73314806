/*
 * Opens video gallery URLs inside the app as navigation destinations and reacts to the navigation
 * result. Cinema and IAP URLs become one destination whose result goes to onExit. Other URLs build
 * a destination list, start tracking and switch the session scene. onActivityResult later ends
 * that tracking and restores the scene, using the fields open filled in.
 */
package app.availability

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.R
import com.ixtenix.felis.core.session.Session
import lookup.findNavController
import app.navigation.ActivityResultListener
import navigation.DefaultDestination
import app.navigation.Destination
import navigation.FragmentDestination
import session.SceneController
import tracking.ExternalContentTracker
import tracking.ExternalContentType

class JwPlayerHandler(
    private val activity: FragmentActivity,
    private val tracker: ExternalContentTracker,
    private val sceneController: SceneController
) : UrlHandler, ActivityResultListener {
    private var scene: Session.Scene? = null
    private var exitCallback: ((String?) -> Unit)? = null

    override fun open(url: String, packageName: String?, onExit: (String?) -> Unit) {
        exitCallback = onExit

        if (url.startsWith(JW_CINEMA_PREFIX) || url.startsWith(JW_IAP_PREFIX)) {
            val uri = Uri.parse(url)
            val destination: Destination
            if (url.startsWith(JW_CINEMA_PREFIX)) {
                val size = uri.pathSegments.size
                if (size != 3 && size != 4) {
                    throw IllegalStateException("Illegal cinema url path segment size, url='$url'")
                }
                val segment2 = uri.pathSegments[2]
                val segment3 = if (size == 4) uri.pathSegments[3] else "Destination.DEFAULT_VALUE"
                destination = Destination.Cinema(segment2, segment3)
            } else {
                // IAP URLs need three arguments after jw/iap, giving 5 segments, and may add a
                // sixth; only the exact value landscape switches the orientation.
                val size = uri.pathSegments.size
                if (size != 5 && size != 6) {
                    throw IllegalStateException("Illegal iap url path segment size, url='$url'")
                }
                val segment2 = uri.pathSegments[2]
                val segment3 = uri.pathSegments[3]
                val segment4 = uri.pathSegments[4]
                // 7 = sensor portrait, 6 = sensor landscape
                var orientation = 7
                if (size == 6 && uri.pathSegments[5] == "landscape") {
                    orientation = 6
                }
                destination = Destination.Iap(segment2, segment3, segment4, orientation)
            }

            val navController = activity.findNavController()
            navController.registerObserver(activity, this)
            navController.navigateToAll(listOf(destination), RESULT_CODE_VIDEO_IAP_FINISHED)
        } else {
            val destinations = mutableListOf<Destination>()
            val uri = Uri.parse(url)
            val pathSegments = uri.pathSegments

            // Unless the last segment is showcase, the default destination is listed first, ahead
            // of the video destinations.
            if (uri.lastPathSegment != LAST_PATH_SEGMENT_SHOWCASE) {
                destinations.add(DefaultDestination)
            }

            if (pathSegments.size == 4 && pathSegments[1] == PATH_SEGMENT_PLAYER) {
                destinations.add(FragmentDestination(R.id.videoPlayerFragment, mapOf("id" to pathSegments[2])))

                destinations.add(FragmentDestination(R.id.videoGalleryPlayerFragment, mapOf("id" to pathSegments[3])))
            } else {
                destinations.add(Destination.DeepLink(url))
            }

            val navController = activity.findNavController()
            navController.registerObserver(activity, this)
            navController.navigateToAll(destinations, REQUEST_CODE_VIDEO_FINISHED)

            tracker.trackStart(packageName, ExternalContentType.JwPlayer, url)
            // Saved before switching so that onActivityResult can restore it; requireNotNull there
            // throws if this path never ran.
            scene = sceneController.currentScene
            sceneController.setScene(Session.Scene.VideoGallery)
        }
    }

    override fun isValid(url: String): Boolean {
        // Accepts a URL only if the default destination resolves in the navigation graph and
        // either the URL itself resolves as a deep link or it has the player, cinema or IAP shape
        // that open turns into destinations itself.
        return canNavigate(DefaultDestination, activity) &&
                (canNavigate(Destination.DeepLink(url), activity) ||
                        Uri.parse(url).pathSegments.let {
                            (it.size == 4 && it[1] == PATH_SEGMENT_PLAYER) || url.startsWith(JW_CINEMA_PREFIX) || url.startsWith(JW_IAP_PREFIX)
                        })
    }

    /**
     * Returns true for the two codes this class passes to navigateToAll and false otherwise,
     * leaving other codes to other listeners; both handled cases unregister this listener and drop
     * the callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        when (requestCode) {
            REQUEST_CODE_VIDEO_FINISHED -> {
                tracker.trackEnd()
                sceneController.setScene(requireNotNull(scene))
                activity.findNavController().removeResultListener(this)
                exitCallback = null
                return true
            }

            RESULT_CODE_VIDEO_IAP_FINISHED -> {
                // The callback gets the videoFinish string from the result, or null when the
                // bundle or the key is missing.
                exitCallback?.invoke(data?.getString("videoFinish"))
                activity.findNavController().removeResultListener(this)
                exitCallback = null

                return true
            }

            else -> {
                return false
            }
        }
    }

    private companion object {
        const val REQUEST_CODE_VIDEO_FINISHED = 1516
        const val RESULT_CODE_VIDEO_IAP_FINISHED = 1517
        const val JW_CINEMA_PREFIX = "o7internal://videogallery/jw/cinema"
        const val JW_IAP_PREFIX = "o7internal://videogallery/jw/iap"
        const val LAST_PATH_SEGMENT_SHOWCASE = "showcase"
        const val PATH_SEGMENT_PLAYER = "player"
    }
}
