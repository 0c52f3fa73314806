/*
 * Renders an MRAID ad either inline or, for interstitials, by starting FullscreenRendererActivity.
 * load builds the inline MraidController, show chooses how the ad is hosted, and release destroys
 * the controllers. The shared eventBus forwards every controller event to the RendererListener.
 * For inline placements the renderer also observes the host lifecycle, so that pause and resume
 * reach the controllers.
 */
package app.mraid

import android.app.Activity
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ads.fullscreen2.CallbackSender
import app.renderer.AdRenderer
import app.renderer.RendererListener
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererContent
import com.ixtenix.inventory.renderer.common.RendererSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MraidRenderer(
    private val scope: CoroutineScope,
    private var type: Placement,
    private val settings: RendererSettings,
    private val listener: RendererListener,
) : AdRenderer, DefaultLifecycleObserver {

    /**
     * This state is handed to each controller created here and decides whether show builds a
     * separate expanded controller.
     */
    private var state: PresenterState = PresenterState.DEFAULT
    private var inlinePresenter: MraidController? = null
    private var expandedPresenter: MraidController? = null
    private val eventBus = CallbackSender { event, data -> listener.onEvent(event, data) }

    override fun load(activity: Activity, htmlContent: String) {
        this.inlinePresenter = MraidController(
            activity,
            htmlContent,
            state,
            scope,
            eventBus,
            settings,
        )
        // A null setting counts as false. When preloading, the content loads at once and onLoaded
        // is not signalled here; otherwise onLoaded fires immediately and the inline path loads
        // later in show.
        if (settings.preloadInBackground == true) {
            inlinePresenter?.load()
        } else {
            listener.onLoaded()
        }
    }

    /**
     * Both references are cleared after destroy, so a second release does nothing.
     */
    override fun release() {
        inlinePresenter?.destroy()
        expandedPresenter?.destroy()
        this.inlinePresenter = null
        this.expandedPresenter = null
    }

    override fun show(activity: Activity): View? {
        // Activities that are not LifecycleOwners get no pause or resume forwarding.
        val lifecycleOwner = activity as? LifecycleOwner

        // An expanded interstitial gets a new controller built from the inline content, or from an
        // empty string if load never ran. It is shown in the fullscreen activity, so no view is
        // returned.
        if (type == Placement.INTERSTITIAL && state == PresenterState.EXPANDED) {
            this.expandedPresenter =
                MraidController(
                    activity,
                    inlinePresenter?.content ?: "",
                    state,
                    scope,
                    eventBus,
                    settings,
                )

            val init =
                RendererContent.Preloaded(expandedPresenter as MraidController, settings)
            FullscreenRendererActivity.start(
                activity,
                init,
                eventBus,
            )
            return null
        }
        // Interstitials return null because their view lives in the fullscreen activity; onShown
        // is still sent to the controllers and to the listener.
        return if (type == Placement.INTERSTITIAL) {
            inlinePresenter?.also { presenter ->
                FullscreenRendererActivity.start(
                    activity,
                    RendererContent.Preloaded(presenter, settings),
                    eventBus,
                )
            }
            // Each onShown runs on the main dispatcher inside that controller's own scope.
            inlinePresenter?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
            expandedPresenter?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
            listener.onShown()
            null
        } else {
            // Registering here is what lets onPause and onResume below reach the inline
            // controllers.
            lifecycleOwner?.lifecycle?.addObserver(this)
            inlinePresenter?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
            expandedPresenter?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
            listener.onShown()
            // The load happens after the onShown notifications. The returned WebView is for the
            // caller to attach, and it is null if load was never called.
            inlinePresenter?.load()

            inlinePresenter?.webView
        }
    }

    /**
     * No cleanup happens on destroy or stop; controllers are freed only through release.
     */
    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {
        inlinePresenter?.pause()
        expandedPresenter?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        inlinePresenter?.resume()
        expandedPresenter?.resume()
    }

    override fun onStop(owner: LifecycleOwner) {}
}
