/*
 * Reads a deferred deep link from the given preferences and launches it while holding the
 * tracker's mutex, so overlapping calls run one at a time. Its key is compared with the last key
 * saved in the tracker's own store. The new key is saved before the launch, so calling again with
 * unchanged values does nothing.
 */
package app.analytics4

import android.content.SharedPreferences
import app.deeplink2.DeepLinkLauncher
import kotlinx.coroutines.sync.withLock

// Opens a deferred deep link only once for each stored timestamp and link pair.
class DeferredDeeplinkSender(
    private val tracker: FirebaseTracker,
    private val preferences: SharedPreferences
) {
    suspend fun send() {
        tracker.mutex.withLock {
            val deeplink = preferences.getString("deeplink", null)
            if (deeplink != null) {
                if (!deeplink.isBlank()) {
                    val idString =
                        preferences.getLong("timestamp", 0L).toString() + ":" + deeplink

                    val prevId =
                        (tracker.firebaseRepository.sharedPreferences.get() as SharedPreferences).getString(
                            "firebaseLastDeferredDeeplinkId",
                            null
                        )

                    if (prevId != idString) {
                        (tracker.firebaseRepository.sharedPreferences.get() as SharedPreferences).edit()
                            .putString("firebaseLastDeferredDeeplinkId", idString)
                            .apply()

                        DeepLinkLauncher.handleDeepLink(
                            context = tracker.context(),
                            uriString = deeplink,
                            isFirstLaunch = true
                        )
                    }
                }
            }
        }
    }
}
