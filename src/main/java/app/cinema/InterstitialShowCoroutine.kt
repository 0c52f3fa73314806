/*
 * Waits until the activity has reached at least CREATED, then subscribes a CinemaConfigObserver to
 * the cinema config updates, using the given lifecycle owner. The observer receives the activity
 * and the request, plus the config, handler factory and scope, each taken fresh from
 * InterstitialManager when run executes.
 */
package app.cinema

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withCreated
import app.deeplink.CinemaConfigObserver
import app.remoteconfig.ConfigRepositoryImpl
import app.request.CinemaRequest

class InterstitialShowCoroutine(
    private val activity: FragmentActivity,
    private val handler: LifecycleOwner,
    private val request: CinemaRequest,
) {
    suspend fun run() {
        // Starts observing the config once the activity has reached at least CREATED
        activity.withCreated {
            (InterstitialManager.config as ConfigRepositoryImpl).cinemaConfigUpdates().observe(
                handler,
                CinemaConfigObserver(
                    activity,
                    InterstitialManager.config,
                    request,
                    InterstitialManager.factory,
                    InterstitialManager.scope,
                ),
            )
        }
    }
}
