package ads.startup

import ads.state.Initialized
import app.auth.SplashCallback
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/** Ends an AppLovin adapter's set-up once the SDK reports that it is initialized. */
class InitListener(private val done: SplashCallback) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        done(Initialized)
    }
}
