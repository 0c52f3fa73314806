package app.mraid

import android.widget.RelativeLayout
import androidx.lifecycle.A_2
import app.fullscreen.AdPresenter
import app.fullscreen.EventDispatcher
import app.fullscreen.PresenterListener
import app.util.ViewUtils
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererAd

/**
 * Hosts an Mraid ad fullscreen; the cast in presenter throws for any other RendererAd kind.
 */
internal class FullscreenAdPresenter(
    private val adTag: RendererAd,
    owner: A_2,
    private val activity: FullscreenRendererActivity,
    private val listener: PresenterListener,
) : AdPresenter {

    override val layoutId: Int = R.layout.mraid_fullscreen_banner
    override val isRewarded = adTag.renderable.rewarded

    private val eventBus: EventDispatcher by lazy { activity.eventDispatcher }
    /**
     * attach(owner) runs once, on whichever member first touches presenter.
     */
    private val presenter: MraidPresenter by lazy {
        (adTag as RendererAd.Mraid).presenter.also { it.attach(owner) }
    }
    var closeAllowed = false
    private var ready = true

    override val isReady: Boolean get() = ready

    override fun onPause() {
        presenter.pause()
        ready = false
    }

    override fun resume(activity: FullscreenRendererActivity) {
        presenter.resume()
        ready = true
    }

    override fun start() {
        // A view can have only one parent, so addView would throw if the WebView were still
        // attached elsewhere.
        ViewUtils.detachFromParent(presenter.webView)
        activity.findViewById<RelativeLayout?>(R.id.mraid_container)?.apply {
            addView(presenter.webView, 0)
            presenter.load()
            listener.invoke(adTag.renderable.result)
        }
        // A granted reward is the only thing that sets closeAllowed.
        presenter.onRewardGranted = { closeAllowed = true }
        presenter.onCloseRequested = { close() }
    }

    override fun finish() {
        // event 5 reports the reward, event 6 the close
        if (adTag.renderable.rewarded) eventBus.dispatch(5, null)
        eventBus.dispatch(6, null)
        presenter.destroy()
        activity.finish()
    }

    /**
     * Unlike finish(), this never dispatches the reward event.
     */
    override fun close() {
        eventBus.dispatch(6, null)
        presenter.destroy()
        activity.finish()
    }

    /**
     * Non-rewarded ads may close at any time; rewarded ones only after onRewardGranted fired.
     */
    override fun canClose(): Boolean {
        if (!adTag.renderable.rewarded) return true
        return closeAllowed
    }
}
