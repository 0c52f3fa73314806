package ads.startup

import ads.state.FetchState
import app.auth.SplashCallback
import net.pubnative.lite.sdk.HyBid

/** Ends a Verve adapter's set-up once HyBid reports how its initialisation ended. */
class VerveInitializeListener(private val done: SplashCallback?) : HyBid.InitialisationListener {
    override fun onInitialisationFinished(success: Boolean) {
        done?.invoke(if (success) FetchState.Ready() else FetchState.Loaded(null, "HyBid failed to initialise"))
    }
}
