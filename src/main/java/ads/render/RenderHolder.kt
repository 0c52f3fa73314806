package ads.render

import android.content.Context
import app.ads.bridge.AdCallbackAdapter
import app.logging2.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import renderconfig.RenderConfig
import renderer.BannerRenderer
import renderer.InterstitialRenderer

/**
 * Holds one creative renderer of an RTB creative adapter, with its listener and scope: [kind] 0 a
 * banner renderer, 1 a full screen one. The adapter releases all three before reusing the holder.
 */
class RenderHolder(private val kind: Int, preload: Boolean) {
    var renderer: Any? = null
    var listener: Any? = null
    var scope: Any? = null

    fun loadAdWithListener(content: String, context: Context, listener: AdCallbackAdapter, config: RenderConfig) =
        loadAd(content, context, listener, config)

    fun loadAd(content: String, context: Context, listener: AdCallbackAdapter, config: RenderConfig) {
        this.listener = listener
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        this.scope = scope
        renderer = if (kind == 0) {
            BannerRenderer(context, config).also { it.load(content, scope, listener) }
        } else {
            InterstitialRenderer(context, config).also { it.load(content, scope, listener) }
        }
    }

    companion object {
        fun traceBannerCall(call: String) = Logger2.instance().log("BannerRenderer.$call()")

        fun traceInterstitialCall(call: String) = Logger2.instance().log("InterstitialRenderer.$call()")
    }
}
