package app.deeplink3

import androidx.fragment.app.FragmentActivity
import app.analytics.Tracker
import app.common.isValidUrl
import app.deeplink3.ShowcaseHandler.Companion.URL_PREFIX_O7INTERNAL
import app.deeplink3.VideoGalleryHandler.Companion.VIDEOGALLERY_URL_PREFIX_JW
import app.deeplink3.VideoGalleryHandler.Companion.VIDEOGALLERY_URL_PREFIX_O7
import com.ixtenix.felis.core.session.Session as SceneController

class DeepLinkHandlerFactory(
    private val tracker: Tracker,
    private val sessionSource: SceneController,
) {

    fun createHandler(activity: FragmentActivity, url: String): DeepLinkHandler? {
        return when {
            url.startsWith(VIDEOGALLERY_URL_PREFIX_JW) -> {
                VideoGalleryHandler(activity, tracker, sessionSource)
            }
            url.startsWith(VIDEOGALLERY_URL_PREFIX_O7) -> {
                VideoGalleryHandler(activity, tracker, sessionSource)
            }
            url.contains(URL_PREFIX_O7INTERNAL) -> {
                ShowcaseHandler(activity, tracker, sessionSource)
            }
            url.isValidUrl -> ExternalAppHandler(activity, tracker)
            else -> null
        }.takeIf {
            // If the chosen handler rejects the URL, the result is null and no later branch is
            // tried.
            it?.canHandle(url) == true
        }
    }
}
