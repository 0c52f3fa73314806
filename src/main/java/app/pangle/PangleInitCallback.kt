/*
 * Turns Pangle SDK init results into FetchState values for the splash callback: Ready on success,
 * Loaded with the error code as text and the message on failure.
 */
package app.pangle

import ads.state.FetchState
import app.auth.SplashCallback
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PangleInitCallback(
    val callback: SplashCallback) : PAGSdk.PAGInitCallback {

    override fun success() {
        FetchState.Ready().run {
            callback(this)
        }
    }

    override fun fail(error: Int, errorMessage: String) {
        FetchState.Loaded(error.toString(), errorMessage).run {
            callback(this)
        }
    }
}
