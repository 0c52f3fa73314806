/*
 * Turns video gallery deep links into navigation through the host and reacts to the results. Links
 * in the "o7" form are rewritten to the "jw" form before matching. Cinema and IAP links become a
 * single video destination and report the returned finish value through the onExit passed to open.
 * All other links push a chain of destinations, switch the session to the video gallery scene and
 * restore the earlier scene when the 1516 result arrives. Both paths register this handler as a
 * result listener and remove it when their result code comes back.
 */
package app.deeplink3

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import app.analytics.Tracker
import app.analytics.TrackingSource
import app.navigation2.NavigationHost
import app.nav.getAs
import app.navigation.destinations.BaseActionDestination
import app.navigation.destinations.DefaultDestination
import app.navigation.destinations.NavDestination
import app.navigation.destinations.NavDestination.DeepLinkDestination
import app.navigation.destinations.NavDestination.IapVideoDestination
import app.navigation.destinations.NavDestination.VideoDestination
import app.navigation.ActivityResultListener as ResultHandler
import com.ixtenix.felis.core.session.Session as SceneController
import com.ixtenix.felis.core.session.Session

/**
 * Opens video gallery deep links and tracks returning from them.
 */
class VideoGalleryHandler(
    private val activity: FragmentActivity,
    private val tracker: Tracker,
    private val sessionSource: SceneController,
) : DeepLinkHandler, ResultHandler {

    /**
     * Scene to restore on the 1516 result; only the non-cinema path of open sets it.
     */
    private var pendingScene: Session.Scene? = null
    /**
     * onExit from the latest open; called only for the 1517 result and cleared after either
     * result.
     */
    private var pendingExit: ((String?) -> Unit)? = null

    override fun canHandle(url: String): Boolean {
        val defaultDestination = DefaultDestination.DEFAULT
        val activity = activity
        return isDestinationReachable(
            defaultDestination,
            activity
        ) && (isDestinationReachable(
            DeepLinkDestination(
                deepLink = url.replace(VIDEOGALLERY_URL_PREFIX_O7, VIDEOGALLERY_URL_PREFIX_JW)
            ),
            activity
        ) || Uri.parse(url).pathSegments.let { pathSegments ->
            pathSegments.size == 4 && pathSegments[1] == "player"
        } || url.replace(VIDEOGALLERY_URL_PREFIX_O7, VIDEOGALLERY_URL_PREFIX_JW)
            .let {
                it.startsWith("$VIDEOGALLERY_URL_PREFIX_JW/cinema") ||
                    it.startsWith("$VIDEOGALLERY_URL_PREFIX_JW/iap")
            }
            )
    }

    override fun open(url: String, source: String?, onExit: (String?) -> Unit) {
        pendingExit = onExit
        val destinationUrl = url.replace(VIDEOGALLERY_URL_PREFIX_O7, VIDEOGALLERY_URL_PREFIX_JW)
        val isCinemaOrIapDestination =
            destinationUrl.startsWith(VIDEOGALLERY_URL_PREFIX_JW_CINEMA) || destinationUrl.startsWith(
                VIDEOGALLERY_URL_PREFIX_JW_IAP
            )

        if (isCinemaOrIapDestination) {
            val uri = url.toUri()

            val cinemaPrefix = destinationUrl.startsWith(VIDEOGALLERY_URL_PREFIX_JW_CINEMA)

            val destination: NavDestination
            if (cinemaPrefix) {
                val videoId: String
                val videoLink: String
                when (uri.pathSegments.size) {
                    // With three segments, the third is the video id and the player id falls back
                    // to a fixed literal.
                    3 -> {
                        videoId = uri.pathSegments[2]
                        videoLink = "Destination.DEFAULT_VALUE"
                    }

                    4 -> {
                        videoId = uri.pathSegments[2]
                        videoLink = uri.pathSegments[3]
                    }

                    else -> throw IllegalStateException(
                        "Illegal cinema url path segment size, url='$url'"
                    )
                }
                destination = VideoDestination(
                    videoId = videoId,
                    playerId = videoLink,
                )
            } else {
                val videoId: String
                val videoLink: String
                val playerStyle: String
                val contentOrientation: Int
                // IAP links need five or six segments. For example, [jw, iap, v1, p1, style] gives
                // video v1, player p1, iap string style and portrait. A sixth segment of exactly
                // "landscape" switches to landscape, and any other value keeps portrait.
                when (uri.pathSegments.size) {
                    5 -> {
                        videoId = uri.pathSegments[2]
                        videoLink = uri.pathSegments[3]
                        playerStyle = uri.pathSegments[4]
                        contentOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }

                    6 -> {
                        videoId = uri.pathSegments[2]
                        videoLink = uri.pathSegments[3]
                        playerStyle = uri.pathSegments[4]
                        contentOrientation = if (uri.pathSegments[5] == "landscape") {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                    }

                    else -> throw IllegalStateException(
                        "Illegal iap url path segment size, url='$url'"
                    )
                }
                destination = IapVideoDestination(
                    videoId = videoId,
                    playerId = videoLink,
                    iapString = playerStyle,
                    orientation = contentOrientation,
                )
            }

            val navigationHost = activity.getAs<NavigationHost>()
            navigationHost.addResultListener(activity, this)
            // This path neither tracks opening nor saves the scene, so the 1517 result only
            // forwards the finish value.
            navigationHost.navigateToAll(listOf(destination), RESULT_CODE_SFR_CINEMA_FINISHED)
            return
        }

        val destinations = mutableListOf<NavDestination>()
        val uri = url.toUri()
        val pathSegments = uri.pathSegments

        // True when the last segment is anything other than "showcase"; in that case the default
        // destination goes first in the chain.
        val showcase = uri.lastPathSegment != "showcase"
        if (showcase) {
            destinations.add(DefaultDestination.DEFAULT)
        }
        // For [jw, player, P, V], two actions follow: one starts playlist P and the next starts
        // video V, each passing its id under the key "id".
        if (pathSegments.size == 4 && pathSegments[1] == "player") {
            val id = pathSegments[2]
            destinations.add(
                BaseActionDestination(
                    id = R.string.actionStartIapPlayer,
                    arguments = mapOf(PARAM_PLAYLIST_ID to id),
                )
            )
            val videoId = pathSegments[3]
            destinations.add(
                BaseActionDestination(
                    id = R.string.actionStartIapVideoPlayer,
                    arguments = mapOf(PARAM_VIDEO_ID to videoId),
                )
            )
        } else {
            // Any other link is passed to the graph as a jw-form deep link. This url shadows the
            // parameter only inside this block, so tracking below records the URL as given.
            val url = url.replace(
                VIDEOGALLERY_URL_PREFIX_O7,
                VIDEOGALLERY_URL_PREFIX_JW
            )
            destinations.add(
                DeepLinkDestination(
                    deepLink = url
                )
            )
        }
        val navigationHost = activity.getAs<NavigationHost>()
        navigationHost.addResultListener(activity, this)
        navigationHost.navigateToAll(destinations, RESULT_CODE_SFR_JW_FINISHED)
        tracker.trackOpened(source, TrackingSource.JwPlayer, url)
        // Saved before switching so the JW result can restore it; onActivityResult requires it to be
        // non-null.
        pendingScene = sessionSource.scene
        sessionSource.scene = Session.Scene.VideoGallery
    }

    /**
     * The 1516 result closes tracking and restores the saved scene, and requireNotNull throws if
     * open never saved one. The 1517 result passes the "videoFinish" string from data to onExit,
     * or null when data or the key is absent. Any other code returns false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) =
        when (requestCode) {
            RESULT_CODE_SFR_JW_FINISHED -> {
                val tracker = tracker
                tracker.trackClosed()
                val nextScene = pendingScene
                requireNotNull(nextScene)
                sessionSource.scene = nextScene
                val navigationHost = activity.getAs<NavigationHost>()
                navigationHost.removeResultListener(this)
                pendingExit = null
                true
            }

            RESULT_CODE_SFR_CINEMA_FINISHED -> {
                val videoFinish = data?.getString(KEY_VIDEO_FINISH)
                pendingExit?.invoke(videoFinish)
                val navigationHost = activity.getAs<NavigationHost>()
                navigationHost.removeResultListener(this)
                pendingExit = null
                true
            }

            else -> false
        }

    companion object {
        const val VIDEOGALLERY_URL_PREFIX_JW = "o7internal://videogallery/jw"
        const val VIDEOGALLERY_URL_PREFIX_O7 = "o7internal://videogallery/o7"
        private const val VIDEOGALLERY_URL_PREFIX_JW_CINEMA = "o7internal://videogallery/jw/cinema"
        private const val VIDEOGALLERY_URL_PREFIX_JW_IAP = "o7internal://videogallery/jw/iap"
        private const val RESULT_CODE_SFR_JW_FINISHED = 1516
        private const val RESULT_CODE_SFR_CINEMA_FINISHED = 1517
        private const val KEY_VIDEO_FINISH = "videoFinish"
        private const val PARAM_PLAYLIST_ID = "id"
        private const val PARAM_VIDEO_ID = "id"
    }
}
