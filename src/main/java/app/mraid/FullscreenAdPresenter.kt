package app.mraid

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import ads.fullscreen2.CallbackSender
import app.callbacks.ActionDispatcher
import app.fullscreen.AdPresenter
import app.fullscreen.PresenterListener
import com.ixtenix.inventory.renderer.common.RendererContent

/**
 * Hosts an Mraid ad fullscreen: a preloaded presenter as is, or a new EXPANDED one for an ad tag.
 */
internal class FullscreenAdPresenter(
    val content: RendererContent,
    val activity: ComponentActivity,
    @JvmField val listener: PresenterListener,
) : AdPresenter {

    override val layoutId: Int = R.layout.mraid_fullscreen_banner
    override val isRewarded = content.settings.isRewarded

    /** The settings' receiver; ActionInvoker throws when there is none. */
    val eventSender: Lazy<Any?> = lazy(ActionInvoker(this, 2))

    val receiver: CallbackSender? get() = content.settings.receiver

    private val presenter: MraidController by lazy {
        ActionDispatcher(10, this, activity.lifecycleScope).invoke() as MraidController
    }
    @JvmField var closeAllowed = false
    private var ready = true

    override val isReady: Boolean get() = ready

    override fun onPause() {
        presenter.pause()
        ready = false
    }

    override fun resume(activity: ComponentActivity) {
        presenter.resume()
        ready = true
    }

    override fun start() {
        // A view can have only one parent, so addView would throw if the WebView were still
        // attached elsewhere (ViewUtils was missing from the tree).
        (presenter.webView.parent as? ViewGroup)?.removeView(presenter.webView)
        activity.findViewById<RelativeLayout?>(R.id.mraid_container)?.apply {
            addView(presenter.webView, 0)
            presenter.load()
            listener.invoke(content)
        }
        // A granted reward is the only thing that sets closeAllowed.
        presenter.onRewardGranted = { closeAllowed = true }
        presenter.onCloseRequested = { close() }
    }

    override fun finish() {
        // event 5 reports the reward, event 6 the close
        if (isRewarded) sender().send(5, null)
        sender().send(6, null)
        presenter.destroy()
        activity.finish()
    }

    /**
     * Unlike finish(), this never dispatches the reward event.
     */
    override fun close() {
        sender().send(6, null)
        presenter.destroy()
        activity.finish()
    }

    /**
     * Non-rewarded ads may close at any time; rewarded ones only after onRewardGranted fired.
     */
    override fun canClose(): Boolean {
        if (!isRewarded) return true
        return closeAllowed
    }

    private fun sender() = eventSender.value as CallbackSender
}
