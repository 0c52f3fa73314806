/*
 * Chooses a URL handler by the URL's prefix and returns it only if that handler accepts the URL,
 * else null.
 */
package app.availability

import androidx.fragment.app.FragmentActivity
import links.isExternalUrl
import session.SceneController
import tracking.ExternalContentTracker

class UrlHandlerFactory(
    private val tracker: ExternalContentTracker,
    private val sceneProvider: SceneController
) {
    fun create(fragmentActivity: FragmentActivity, url: String): UrlHandler? {
        // The jw test must stay first: such URLs also start with o7internal and would otherwise go
        // to InternalLinkHandler.
        val checker: UrlHandler? = if (url.startsWith("o7internal://videogallery/jw")) {
            JwPlayerHandler(
                fragmentActivity,
                tracker,
                sceneProvider
            )
        } else if (url.startsWith("o7internal")) {
            InternalLinkHandler(
                fragmentActivity,
                tracker,
                sceneProvider
            )
        } else if (url.isExternalUrl()) {
            ExternalAppHandler(fragmentActivity, tracker)
        } else {
            null
        }

        // A fresh handler is built on every call.
        return checker?.takeIf { it.isValid(url) }
    }
}
