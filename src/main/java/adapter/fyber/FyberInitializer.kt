/*
 * Starts the Fyber SDK through one lazily created shared instance. Each initialize call first
 * checks the flag, and on the first call hands the consent applier to the caller's callback before
 * the SDK starts.
 */
package adapter.fyber

import ads.api.InitSuccess
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

internal class FyberInitializer {
    companion object {
        /** The one initializer that the fyber adapters share. */
        private val instance by lazy { FyberInitializer() }

        fun get(): FyberInitializer = instance
    }

    var initialized: Boolean = false

    fun initialize(
        context: Activity,
        appId: String,
        resume: ResumeHandler,
        onConsentReady: CallbackAction,
    ) {
        if (initialized) {
            resume(InitSuccess)
        } else {
            onConsentReady(FyberConsentApplier)
            InneractiveAdManager.initialize(context, appId) { status ->
                initialized = status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                resume(InitSuccess)
            }
        }
    }
}
