/*
 * Wires the shared interstitial component's availability feed to a video gallery controller,
 * passing interstitialEvents as the first argument to observe. The controller gets the activity,
 * the config, the ad callback, a URL handler factory built from the shared tracker and session,
 * and the shared coroutine scope.
 */
package interstitial

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.I_2
import androidx.lifecycle.withCreated
import app.availability.UrlHandlerFactory
import app.availability.VideoGalleryController
import app.config.ConfigSource
import listeners.ListenerAdapter

class LifecycleCinemaLauncher(
    private val activity: FragmentActivity,
    public val interstitialEvents: I_2,
    private val adCallback: ListenerAdapter
) {
    // Starts observing availability once the activity has reached the CREATED state
    suspend fun launch() {
        // launch suspends until this block has run, so observe is registered before it returns.
        activity.lifecycle.withCreated {
            (CinemaInterstitial.lazyComponent.value.services.config() as ConfigSource).availability()
                .observe(
                    interstitialEvents,
                    VideoGalleryController(
                        activity,
                        CinemaInterstitial.lazyComponent.value.services.config(),
                        adCallback,
                        UrlHandlerFactory(
                            CinemaInterstitial.lazyComponent.value.tracker.get(),
                            CinemaInterstitial.lazyComponent.value.services.session(),
                        ),
                        CinemaInterstitial.lazyComponent.value.services.scope(),
                    ),
                )
        }
    }
}
