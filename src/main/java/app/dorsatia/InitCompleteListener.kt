package app.dorsatia

import ads.api.InitSuccess
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Told by the Mobile Ads SDK that its start has ended (kind 0, the only one): resumes the waiting
 * load with success. Consent went out through onConsent before the start.
 */
class InitCompleteListener(
    kind: Int,
    onConsent: (Any?) -> Any?,
    private val onResult: (Any?) -> Any?,
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        onResult(InitSuccess)
    }
}
