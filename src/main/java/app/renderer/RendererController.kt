/*
 * Shows a VAST video inside a fullscreen renderer activity and reports its results through the
 * result receiver. Building the object starts collecting the controller's video events. start
 * attaches the video view to the activity layout and starts a coroutine that can mark the view
 * ready. close, a VIDEO_CLOSED event or the host end the session through finish, which sends
 * result codes, releases the view, closes the activity and cancels the event collection. The
 * completed flag gates canClose.
 */
package app.renderer

import android.view.View
import android.widget.RelativeLayout
import app.ads.vast.VastRendererController
import app.config.ConfigHolder
import androidx.activity.ComponentActivity
import app.fullscreen.AdPresenter
import app.presenter.AdResultReceiver
import app.fullscreen.PresenterListener as CompletionCallback
import app.util.delayThen
import app.util.prepare
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import app.vast.VastVideoEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class RendererController(
    private val vastController: VastRendererController?,
    private val resultReceiver: AdResultReceiver,
    private val activity: FullscreenRendererActivity,
    private val rendererSettings: RendererSettings?,
    private val onCompleted: CompletionCallback
    ) : AdPresenter {
    /**
     * Every write calls onCompleted with null, even a repeated one, so close and a VIDEO_COMPLETED
     * event can each fire the callback.
     */
    private var completed = false
        set(value) {
            field = value
            onCompleted.invoke(null)
        }
    /**
     * Job is kept so finish can cancel the collection; with no controller or flow it ends at once.
     * A completed video marks the ad completed, a closed one finishes it; other events are ignored.
     */
    private val scopeJob: Job? = ConfigHolder.instance.scope.launch {
        vastController?.eventFlowLazy?.value?.collectLatest {
            when (it) {
                VastVideoEvent.VIDEO_COMPLETED -> completed = true
                VastVideoEvent.VIDEO_CLOSED -> finish()
                else -> Unit
            }
        }
    }

    override fun start() {
        var rendererLayout: View? = null
        // With no controller, rendererLayout stays null.
        vastController?.let {
            // The controller gets the activity's close button before playback starts.
            it.closeButton = activity.findViewById(R.id.close_button)
            rendererLayout = it.rendererView.apply {
                play()
                prepare()
            }
        }

        rendererLayout.prepare()
        val container: RelativeLayout? = activity.findViewById(R.id.renderer_layout)
        // The view is inserted only if the layout has a renderer_layout container. Index 0 draws
        // it beneath the container's other children, and onCompleted then receives the settings'
        // initialState.
        if (container != null) {
            container.addView(rendererLayout, 0)
            onCompleted.invoke(rendererSettings?.initialState)
        }

        ConfigHolder.instance.scope.launch {
            // Without enableClickAfter, ready is never set by this coroutine.
            val delay = rendererSettings?.enableClickAfter ?: return@launch
            // active is passed as a lambda, so each check reads the current value that onPause and
            // resume set.
            delayThen({ active }, delay)
            vastController?.rendererView?.ready = true
        }
    }
    /** A close before the video's end is a skip. */
    override fun close() {
        completed = true
        vastController?.handleEvent(VastVideoEvent.VIDEO_SKIPPED)
        // With no end card URL, or no controller, the session finishes at once; otherwise it stays
        // open.
        if (vastController?.endCardState?.endCardUrl == null) {
            finish()
        }
    }

    override val isRewarded get() = rendererSettings?.isRewarded == true
    override val layoutId get() = R.layout.renderer_activity
    override fun canClose() = completed
    /**
     * active starts true, and onPause and resume toggle it; isReady and the delayed ready
     * coroutine in start read it.
     */
    private var active = true
    override val isReady get() = active
    override fun onPause() {
        vastController?.rendererView?.pause()
        active = false
    }

    override fun resume(activity: ComponentActivity) {
        vastController?.rendererView?.resume()
        active = true
    }

    override fun finish() {
        // A null controller counts as not skipped, so result 5 is sent unless the controller
        // reports a skip; result 6 is always sent after the close event.
        if (vastController?.skipped != true) {
            resultReceiver.sendResult(5, null)
        }
        vastController?.handleEvent(VastVideoEvent.VIDEO_CLOSED)
        resultReceiver.sendResult(6, null)
        vastController?.rendererView?.release()
        activity.finish()
        // The collection is cancelled after the activity is finished, so later video events no
        // longer reach this presenter.
        scopeJob?.cancel()
    }

}
