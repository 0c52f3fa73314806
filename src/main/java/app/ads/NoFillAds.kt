package app.ads

import android.content.Context
import android.view.ViewGroup
import app.ads2.LoadShowController
import app.autonews.AutoNews
import app.talbevio.TalbeVio
import com.ixtenix.felis.ads.dreambubble.DreamBubble
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.ads.nat.NativeAd

// The AdManager's parts that have no ad network behind them: no ad is ever filled, so every load
// fails, every show is refused and nothing is put on screen.

internal object NoFillAdController : AdController {
    override fun load(arg: Context) = Unit
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) = onFail()
    override fun show(onShow: (String) -> Unit, onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit) = false
    override fun requestLoad() = Unit
    override suspend fun isLoaded() = false
}

internal object NoFillSplashAd : LoadShowController<Context> {
    override fun load(arg: Context) = Unit
    override fun dispose() = Unit
    override suspend fun fetchNext() = false
    override fun setCallbacks(onLoad: () -> Unit, onFail: () -> Unit) = onFail()
    override fun showAd(onShow: (String) -> Unit, onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit) = false
}

internal object NoFillMediumRectangle : MediumRectangle {
    override fun load(onLoaded: () -> Unit, onFailed: () -> Unit) = onFailed()
    override fun show(group: ViewGroup, onShown: () -> Unit) = Unit
    override fun close() = Unit
}

internal object NoFillNativeAd : NativeAd {
    override fun load(onLoaded: () -> Unit, onFailed: () -> Unit) = onFailed()
}

internal object NoFillDreamBubble : DreamBubble {
    override fun load(onSuccess: () -> Unit, onFailure: () -> Unit) = onFailure()
    override fun show(parentView: ViewGroup, onShown: () -> Unit, onHidden: () -> Unit) = Unit
    override fun hide() = Unit
}

/** The DSP news (auto and manual): no creative is ever loaded, and the legacy news is never blocked. */
internal object NoFillNews : AutoNews, TalbeVio {
    override suspend fun loadNext() = false
    override fun show(onShown: () -> Unit) = Unit
    override suspend fun isNewsBlocked() = false
    override val iconPath: String? get() = null
    override fun setCallbacks(onLoaded: () -> Any?, onClosed: () -> Any?) = Unit
}
