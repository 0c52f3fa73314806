/*
 * Holds process-wide state for a video interstitial and opens it for a given activity. open first
 * clears any stored reward result when shouldResetResult says so. In a coroutine it then takes the
 * ad unit id from the argument, or from the config if that is blank, builds a URL handler and
 * hands it the exit callback. If it gets neither an id nor a handler, it calls onFail instead.
 */
package interstitial

import androidx.fragment.app.FragmentActivity
import app.availability.UrlHandlerFactory
import app.callbacks.ExitCallback
import app.config.ConfigSource
import com.ixtenix.felis.core.session.Session
import common.LazyFactory
import kotlinx.coroutines.launch
import tracking.GalleryTracker
import util.shouldResetResult
import video.gallery.GalleryComponent

public object CinemaInterstitial {

    internal var scene: Session.Scene? = null

    internal var isOpen: Boolean = false

    internal var galleryRewardResult: CinemaInterstitialResult? = null

    /**
     * Created on first access; tracker, open and the launcher all share this one component.
     */
    internal val lazyComponent: Lazy<GalleryComponent> = LazyFactory.create { ComponentFactory() }

    @JvmStatic
    public val tracker: GalleryTracker
        get() = lazyComponent.value.tracker.get()

    @JvmStatic
    public fun open(
        activity: FragmentActivity,
        adUnitId: String? = null,
        currentScene: String? = null,
        onFail: () -> Unit = { },
        onExit: (CinemaInterstitialResult) -> Unit = { },
    ) {
        if (shouldResetResult(currentScene)) {
            galleryRewardResult = null
        }

        lazyComponent.value.services.scope().launch {
            // A null, empty or whitespace-only argument falls through to the configured value; for
            // example, "  " uses the config's adUnitId.
            val adUnitId = adUnitId
                .takeUnless { it.isNullOrBlank() }
                ?: (lazyComponent.value.services.config() as ConfigSource)
                    .getFifteenthValue()
                    ?.adUnitId
            if (adUnitId != null) {
                val handler = UrlHandlerFactory(
                    lazyComponent.value.tracker.get(),
                    lazyComponent.value.services.session(),
                ).create(activity, adUnitId)
                if (handler != null) {
                    handler.onResult(
                        requestId = adUnitId,
                        title = currentScene,
                        action = ExitCallback(onExit),
                    )
                } else {
                    onFail()
                }
            } else {
                onFail()
            }
        }
    }
}
