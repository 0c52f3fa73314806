package ads.initialization

import ads.state.FetchState
import ads.state.Initialized
import app.auth.SplashCallback
import com.facebook.ads.AudienceNetworkAds

/** Tells the banner adapter's init callback how the Audience Network set-up ended. */
class FacebookInitListener(private val callback: SplashCallback) : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        callback.invoke(if (result.isSuccess) Initialized else FetchState.Loaded(null, result.message))
    }
}
