// Stand-in for the creative renderer's interstitial renderer (a renderer, not rebuilt): it shows
// nothing and reports each creative as not loaded.
package renderer

import ads.error.ShowErrorCode
import android.content.Context
import app.ads.bridge.AdCallbackAdapter
import kotlinx.coroutines.CoroutineScope
import renderconfig.RenderConfig

class InterstitialRenderer(context: Context, config: RenderConfig) {
    fun load(content: String, scope: CoroutineScope, listener: AdCallbackAdapter) =
        listener.notifyLoadFailed(ShowErrorCode.AD_NOT_READY)

    fun destroy() {}
}
