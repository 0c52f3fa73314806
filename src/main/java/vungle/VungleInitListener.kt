/*
 * Receives the Vungle SDK init result, records it in VungleSdkHelper.isInitialized, and forwards
 * Ready, or Loaded with the error code and message, to the splash callback.
 */
package vungle

import ads.state.FetchState
import app.auth.SplashCallback
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError

class VungleInitListener(private val splashCallback: SplashCallback) : InitializationListener {

    override fun onSuccess() {
        VungleSdkHelper.isInitialized = true
        splashCallback.invoke(FetchState.Ready())
    }

    override fun onError(vungleError: VungleError) {
        // Resetting the flag makes the next initialize call retry VungleAds.init.
        VungleSdkHelper.isInitialized = false
        splashCallback.invoke(
            FetchState.Loaded(
                vungleError.code.toString(),
                vungleError.errorMessage
            )
        )
    }
}
