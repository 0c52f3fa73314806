/*
 * Routes preference changes to a target whose type depends on kind. The target must be an
 * ApsPrivacyManager for kind 0 and a FirebaseTracker for any other kind, or the cast throws.
 */
package prefs

import android.content.SharedPreferences
import app.analytics4.DeferredDeeplinkSender
import app.analytics4.FirebaseTracker
import com.amazon.aps.ads.privacy.ApsPrivacyManager
import kotlinx.coroutines.launch

// Kind 0 forwards to the APS privacy manager; any other kind reacts to the "deeplink" key.
class PreferenceChangeListener(private val target: Any, private val kind: Int) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (this.kind) {
            0 -> ApsPrivacyManager.a(target as ApsPrivacyManager, sharedPreferences, key)
            else -> {
                // A null key or any other key does nothing.
                if (key == "deeplink") {
                    val tracker = target as FirebaseTracker
                    // Sending runs as a coroutine on the tracker's scope, so this returns before
                    // it finishes.
                    tracker.scope.launch(block = DeferredDeeplinkSender(tracker, sharedPreferences))
                }
            }
        }
    }
}
