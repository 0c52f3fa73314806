package ads.mobvista

import ads.state.FetchState
import ads.state.Initialized
import app.auth.SplashCallback
import com.mbridge.msdk.out.SDKInitStatusListener

/** Tells the adapter's set-up callback how the Mintegral SDK's set-up ended. */
class InitCallback(private val callback: SplashCallback) : SDKInitStatusListener {
    override fun onInitSuccess() {
        MobvistaSdkState.isInitialized = true
        callback(Initialized)
    }

    // A failed set-up is told as the Unity adapter's init callback tells one.
    override fun onInitFail(message: String?) {
        callback(FetchState.Loaded(null, null))
    }
}
