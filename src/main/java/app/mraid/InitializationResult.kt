package app.mraid

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtenix.inventory.renderer.common.RendererSettings
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Pause between two scripts sent to the creative. */
internal val commandTimeout = 50.milliseconds

/**
 * WebViewClient of an MRAID creative: when the page is finished it sends the log level,
 * placement, screen size, state and ready events, then reports the first render. A link opened
 * after a touch goes to onUrlClicked instead of loading in the WebView.
 */
internal class InitializationResult(
    private val scope: CoroutineScope,
    settings: RendererSettings,
    screenMetrics: ScreenMetrics,
    state: PresenterState,
    placement: Placement,
    val onPageRendered: () -> Unit,
    private val onUrlClicked: (String) -> Unit,
) : WebViewClient() {
    val onPageFinishedCommands: List<MraidEvent> = listOf(
        ToggleScript(settings.mraidLoggingEnabled),
        JsEvent(placement),
        JsEvent(screenMetrics),
        JsEvent(state),
        ReadyEvent,
    )

    /** Only the render of the latest finished page is reported. */
    var visualCallbackRequestId = 0L
        private set

    var touched = false

    override fun onPageFinished(view: WebView, url: String?) {
        visualCallbackRequestId++
        scope.launch(Dispatchers.Main) { runOnPageFinished(view) }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (!touched) return false
        touched = false
        onUrlClicked(request.url.toString())
        return true
    }
}
