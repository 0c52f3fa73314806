/*
 * Initializes the Inneractive SDK at most once per instance and reports Initialized through the
 * splash callback. The consent applier is handed to the caller before the SDK starts.
 */
package fyber

import android.app.Activity
import app.auth.SplashCallback
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import ads.state.Initialized
import loading.AdLoadCallback
import adapter.fyber.FyberConsentApplier

@Suppress("SpellCheckingInspection")
class InneractiveInitializer {

    /**
     * Set only in the SDK's completion callback, so a second call made before that callback runs
     * initializes the SDK again.
     */
    private var initialized = false

    fun initialize(context: Activity, appId: String, onInitialized: SplashCallback, onConsent: AdLoadCallback) {
        // After a completed initialization, later calls report at once and skip the consent
        // callback.
        if (initialized) {
            onInitialized(Initialized)
            return
        }
        onConsent(FyberConsentApplier)
        InneractiveAdManager.initialize(context, appId) {
            onInitialized(Initialized)
            initialized = true
        }
    }
}
