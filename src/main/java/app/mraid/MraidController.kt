/*
 * Hosts an MRAID creative in a WebView that init builds, configures and wires to a client and a
 * JavaScript bridge whose commands are handled on the main thread. The lazy values and the
 * prepared HTML all come from MraidLazyValue kinds. load runs only once: it prepares the HTML,
 * loads it and registers the volume receiver, which destroy later unregisters. pause, resume and
 * destroy post exposure events to the page through scope on Dispatchers.Main. When an Open
 * Measurement session exists, destroy finishes it and keeps the WebView alive for one more second;
 * otherwise the WebView is destroyed on the next main dispatch.
 */
package app.mraid

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import ads.fullscreen2.CallbackSender
import app.performance.Performance
import app.receiver.ActionBroadcastReceiver
import app.tracing.PerformanceTracker
import app.tracing.TraceMode
import com.iab.omid.library.aurion11.adsession.AdSession
import com.ixtenix.inventory.renderer.common.RendererSettings
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MraidController(
    val activity: Activity,
    val content: String,
    val state: PresenterState,
    val scope: CoroutineScope,
    private val receiver: CallbackSender,
    val rendererSettings: RendererSettings,
) {
    /**
     * Assigned by MraidLazyValue kind 4 once its session has started; destroy reads it to choose
     * between delayed and immediate teardown.
     */
    var adSession: AdSession? = null

    /** Set by the fullscreen presenter: the creative granted the reward or asked to close. */
    var onRewardGranted: () -> Unit = {}
    var onCloseRequested: () -> Unit = {}

    /**
     * getAndSet in load flips this exactly once, so even concurrent load calls load the HTML and
     * register the receiver a single time.
     */
    private val loaded: AtomicBoolean = AtomicBoolean(false)

    /**
     * Each lazy runs its MraidLazyValue kind on first read and caches the result; callers cast it
     * to the type that kind returns.
     */
    internal val audioManager: Lazy<Any> = lazy(MraidLazyValue(this, 0))

    /**
     * Kind 1 reads viewMode, so the first read here also computes the placement.
     */
    internal val displayMetrics: Lazy<Any> = lazy(MraidLazyValue(this, 1))

    internal val viewMode: Lazy<Any> = lazy(MraidLazyValue(this, 2))

    /**
     * Registered at the end of load and unregistered in destroy.
     */
    private val volumeReceiver: ActionBroadcastReceiver = ActionBroadcastReceiver(this, 1)

    val webView: WebView

    init {
        val tracker = Performance.tracker()
        // The counter suffix keeps trace ids unique per call, e.g. "MraidCreateWebView0" and then
        // "MraidCreateWebView1".
        val traceId = "MraidCreateWebView${tracker.syncCounter.getAndIncrement()}"
        tracker.startTracking(traceId, "MraidCreateWebView", TraceMode.SYNC)
        // finally stops the trace even if constructing the WebView throws.
        val view = try {
            WebView(activity)
        } finally {
            tracker.stopTracking(traceId, "MraidCreateWebView")
        }
        view.apply {
            id = 9999
            // Fully transparent, so whatever sits behind the WebView shows through.
            setBackgroundColor(0x00000000)
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            settings.javaScriptEnabled = true
            settings.useWideViewPort = false
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = false
            settings.setSupportZoom(false)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        // Both lazy values are forced here, before webView is assigned; kinds 1 and 2 never touch
        // webView, so this order works, while kinds 3 and 4 must wait until init ends.
        val screenMetrics = displayMetrics.value as ScreenMetrics
        val mode = viewMode.value as Placement
        val webViewClient = InitializationResult(
            scope,
            rendererSettings,
            screenMetrics,
            state,
            mode,
            // ControllerListener was missing from the tree; nothing tells what a finished render
            // does here, so it does nothing.
            {},
            // ReceiverHandler was missing from the tree; inferred: a clicked link opens outside.
            { url -> openUri(Uri.parse(url)) },
        )
        view.webViewClient = webViewClient
        // MraidJavascriptInterface and BridgeHandler were missing from the tree: MraidBridge parses
        // each inbound command, handled on the main thread by onCommand.
        view.addJavascriptInterface(
            MraidBridge { command -> scope.launch(Dispatchers.Main) { onCommand(command) } },
            "AndroidMraidInterface"
        )
        // WebViewTouchListener was missing from the tree; inferred: a touch lets the next link open.
        view.setOnTouchListener { _, _ -> webViewClient.touched = true; false }
        // webView is assigned last; MraidLazyValue kinds 3 and 4 read it, so load and onShown must
        // not run before construction finishes.
        webView = view
    }

    /**
     * Maps bridge commands to the presenter callbacks or to opening a URI; any other command is
     * ignored.
     */
    private fun onCommand(command: MraidCommand) {
        when (command) {
            CloseCommand -> onCloseRequested()
            RewardGrantedCommand -> onRewardGranted()
            is UrlScript -> openUri(command.uri)
            else -> {}
        }
    }

    private fun openUri(uri: Uri) {
        // Failures, such as no app being able to handle the URI, are swallowed.
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
    }

    private fun destroyWebView() {
        val tracker = Performance.tracker()
        val traceId = "MraidDestroyWebView${tracker.syncCounter.getAndIncrement()}"
        tracker.startTracking(traceId, "MraidDestroyWebView", TraceMode.SYNC)
        try {
            webView.destroy()
        } finally {
            tracker.stopTracking(traceId, "MraidDestroyWebView")
        }
    }

    fun destroy() {
        // unregisterReceiver throws when the receiver was never registered, e.g. destroy without
        // load, so that error is dropped.
        runCatching {
            activity.unregisterReceiver(volumeReceiver)
        }

        val dispatcher = Dispatchers.Main
        // The page is told it is no longer exposed before the WebView goes away.
        scope.launch(dispatcher) {
            webView.executeJavaScript(
                ExposureChangeEvent(false, displayMetrics.value as ScreenMetrics)
            )
        }

        adSession?.let { session ->
            val tracker = Performance.tracker()
            val omidTag = "MraidFinishOmid${tracker.syncCounter.getAndIncrement()}"
            tracker.startTracking(omidTag, "MraidFinishOmid", TraceMode.SYNC)
            try {
                // finish runs on the calling thread, before the delayed teardown is scheduled.
                session.finish()
            } finally {
                tracker.stopTracking(omidTag, "MraidFinishOmid")
            }

            // The WebView outlives the finished session by one second before being destroyed on
            // Main.
            scope.launch {
                delay(1.seconds)
                withContext(dispatcher) {
                    destroyWebView()
                }
            }

            // Returning skips the immediate destroy below, so the WebView is destroyed once.
            return
        }

        scope.launch(dispatcher) {
            destroyWebView()
        }
    }

    /**
     * With notifyShown the shown event (0) is sent; with Open Measurement on, its session starts.
     */
    fun onShown() {
        // notifyShown is nullable; only true sends the event.
        if (rendererSettings.notifyShown == true) receiver.send(0)
        // Kind 4 is invoked directly rather than through a Lazy, so each call builds and starts a
        // fresh session and stores it in adSession.
        if (rendererSettings.garleBex.enabled) MraidLazyValue(this, 4).invoke()
    }

    /**
     * Exposure goes false before the WebView pauses; resume reverses the order, resuming first and
     * then reporting exposure true.
     */
    fun pause() {
        val dispatcher = Dispatchers.Main
        scope.launch(dispatcher) {
            webView.executeJavaScript(
                ExposureChangeEvent(false, displayMetrics.value as ScreenMetrics)
            )
            webView.onPause()
        }
    }

    fun resume() {
        val dispatcher = Dispatchers.Main
        scope.launch(dispatcher) {
            webView.onResume()
            webView.executeJavaScript(
                ExposureChangeEvent(true, displayMetrics.value as ScreenMetrics)
            )
        }
    }

    fun load() {
        val wasLoaded = loaded.getAndSet(true)
        if (wasLoaded) return

        val tracker: PerformanceTracker = Performance.tracker()
        // The HTML is built by kind 3 inside the "MraidPrepareHtml" trace.
        val html = tracker.trace("MraidPrepareHtml", MraidLazyValue(this, 3)) as String

        val loadTracker = Performance.tracker()
        val loadTraceId = "MraidLoadData${loadTracker.syncCounter.getAndIncrement()}"
        loadTracker.startTracking(loadTraceId, "MraidLoadData", TraceMode.SYNC)
        try {
            // With the asset base URL, the relative "mraid.js" and "omsdk_v1.js" script sources
            // resolve to files under the app's assets.
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                html,
                "text/html",
                "UTF-8",
                null,
            )
        } finally {
            loadTracker.stopTracking(loadTraceId, "MraidLoadData")
        }

        // Volume changes reach the controller only after the page has been loaded.
        val actionFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        activity.registerReceiver(volumeReceiver, actionFilter)
    }
}
