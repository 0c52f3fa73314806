/*
 * Builds a VAST video renderer from ad markup and shows it either inline or in a fullscreen
 * activity, passing every result code to the RendererListener. load must run before show or
 * release, because both use the lateinit vastController that load assigns. load derives an
 * orientation and a viewport from the activity's display and builds the controller with an
 * InlineVideoView. It then parses the markup on Dispatchers.Default and reports success or failure
 * back to the controller. show starts a coroutine that marks the view ready, then launches
 * FullscreenRendererActivity and returns null, or returns the playing view for embedding.
 */
package app.renderer

import android.app.Activity
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.view.View
import app.ads.vast.VastRendererController
import app.config.ConfigHolder
import vast2.VastParser as HtmlContentBuffer
import app.fennetia.OmAdSessionManager
import app.presenter.AdResultReceiver
import vastmodel.Orientation
import app.util.delayThen
import app.util.prepare
import app.video.InlineVideoView
import vast.VastValidator as Viewport
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.presenter.RendererParams
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VastRenderer(
    private val scope: CoroutineScope,
    private val rendererSettings: RendererSettings,
    private val listener: RendererListener
) : AdRenderer {
    private lateinit var vastController: VastRendererController
    /**
     * The session manager exists only when garleBex is enabled; otherwise the controller receives
     * null.
     */
    private val mraidHelper = if (rendererSettings.garleBex.enabled) {
        OmAdSessionManager(rendererSettings.garleBex)
    } else null
    /**
     * The controller, the video view and the fullscreen activity all share this receiver, and each
     * code reaches listener.onEvent unchanged.
     */
    private val resultReceiver = AdResultReceiver { code, data -> listener.onEvent(code, data) }

    override fun release() {
        vastController.rendererView.release()
    }

    override fun load(activity: Activity, htmlContent: String) {
        val context = activity.applicationContext
        ConfigHolder.init(context, scope)
        // Any orientation other than portrait maps to LANDSCAPE.
        val orientation = when (activity.resources.configuration.orientation) {
            ORIENTATION_PORTRAIT -> Orientation.PORTRAIT
            else -> Orientation.LANDSCAPE
        }
        val configHolder = ConfigHolder.instance
        // Parsing runs in this provider scope, not in the constructor's scope.
        val externalScope = configHolder.scopeProvider.get()
        val htmlContentBuffer = HtmlContentBuffer()
        val displayMetrics = activity.resources.displayMetrics
        val viewport = Viewport(
            orientation,
            displayMetrics.widthPixels,
            displayMetrics.heightPixels
        )
        mraidHelper?.loadFenneTia(activity)
        val renderer = VastRendererController(activity, htmlContentBuffer, viewport, mraidHelper, rendererSettings, resultReceiver)
            .also {
                // The view reports its events back through the controller's handleEvent and is
                // attached before the parse callbacks can fire.
                it.rendererView = InlineVideoView(
                    activity,
                    it::handleEvent,
                    rendererSettings,
                    ConfigHolder.instance.videoCacheProvider.get(),
                    resultReceiver
                )
            }
        // Both callbacks capture the local renderer, so they work even before vastController is
        // assigned below.
        val onContentLoaded = { renderer.onContentLoaded() }
        val onContentFailed = { renderer.onContentFailed() }
        externalScope.launch(Dispatchers.Default) {
            htmlContentBuffer.load(htmlContent, onContentLoaded, onContentFailed)
        }
        vastController = renderer
    }

    override fun show(activity: Activity): View? {
        // Launched on both paths; a null enableClickAfter counts as zero.
        scope.launch {
            delayThen({ vastController.rendererView.isShown }, rendererSettings.enableClickAfter ?: Duration.ZERO)
            vastController.rendererView.ready = true
        }
        // isFullscreen is nullable, and only an explicit true takes the fullscreen path; null or
        // false return the inline view.
        if (rendererSettings.isFullscreen == true) {
            val renderParams = RendererParams(vastController, rendererSettings)
            FullscreenRendererActivity.launch(activity, renderParams, resultReceiver)
            return null
        }
        return vastController.rendererView.apply {
            play()
            prepare()
        }
    }
}
