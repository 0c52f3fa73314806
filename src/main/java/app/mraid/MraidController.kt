package app.mraid

import android.app.Activity
import android.content.IntentFilter
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import ads.fullscreen2.CallbackSender
import app.bridge.BridgeHandler
import app.handlers.ReceiverHandler
import app.listeners.ControllerListener
import app.performance.Performance
import app.receiver.ActionBroadcastReceiver
import app.text.TraceNames
import app.tracing.DefaultPerformanceTracker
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

/**
 * Owns the web view, the volume receiver and the optional OMID session, and releases them in
 * destroy().
 */
class MraidController(
    val activity: Activity,
    val content: String,
    val state: PromotionState,
    private val scope: CoroutineScope,
    receiver: CallbackSender,
    val rendererSettings: RendererSettings,
) {
    var adSession: AdSession? = null

    /**
     * Guards load() so the HTML is loaded and the receiver registered at most once.
     */
    private val loaded: AtomicBoolean = AtomicBoolean(false)

    /**
     * Each value is computed on first access. Reading displayMetrics also forces viewMode.
     */
    internal val audioManager: Lazy<Any> = lazy(MraidLazyValue(this, 0))

    internal val displayMetrics: Lazy<Any> = lazy(MraidLazyValue(this, 1))

    internal val viewMode: Lazy<Any> = lazy(MraidLazyValue(this, 2))

    private val volumeReceiver: ActionBroadcastReceiver = ActionBroadcastReceiver(this, 1)

    val webView: WebView

    init {
        val tracker = Performance.tracker() as DefaultPerformanceTracker
        val traceId = TraceNames.indexed("MraidCreateWebView", tracker.traceCounter.getAndIncrement())
        tracker.beginTrace(traceId, "MraidCreateWebView", TraceMode.SYNC)
        // The trace is closed even if WebView construction throws.
        val view = try {
            WebView(activity)
        } finally {
            tracker.endTrace(traceId, "MraidCreateWebView")
        }
        view.apply {
            id = 9999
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
        // Both lazy values are resolved here, on the constructing thread, before the client needs
        // them.
        val screenMetrics = displayMetrics.value as ScreenMetrics
        val mode = viewMode.value as EndCardMode
        val webViewClient = InitializationResult(
            scope,
            rendererSettings,
            screenMetrics,
            state,
            mode,
            ControllerListener(8, this, receiver),
            ReceiverHandler(4, receiver, this),
        )
        view.webViewClient = webViewClient
        view.addJavascriptInterface(
            MraidJavascriptInterface(BridgeHandler(3, receiver, this, view)),
            "AndroidMraidInterface"
        )
        view.setOnTouchListener(WebViewTouchListener(webViewClient, 0))
        webView = view
    }

    private fun destroyWebView() {
        val tracker = Performance.tracker() as DefaultPerformanceTracker
        val traceId = TraceNames.indexed("MraidDestroyWebView", tracker.traceCounter.getAndIncrement())
        tracker.beginTrace(traceId, "MraidDestroyWebView", TraceMode.SYNC)
        try {
            webView.destroy()
        } finally {
            tracker.endTrace(traceId, "MraidDestroyWebView")
        }
    }

    fun destroy() {
        // unregisterReceiver throws if load() never registered the receiver, so the failure is
        // swallowed.
        runCatching {
            activity.unregisterReceiver(volumeReceiver)
        }

        val dispatcher = Dispatchers.Main
        // Tells the creative it is no longer visible before teardown.
        scope.launch(dispatcher) {
            webView.executeJavaScript(
                SplashAd(false, displayMetrics.value as ScreenMetrics)
            )
        }

        // With an OMID session, finish() runs first and the web view is destroyed one second
        // later. The return skips the immediate destroy.
        adSession?.let { session ->
            val tracker = Performance.tracker() as DefaultPerformanceTracker
            val omidTag = TraceNames.indexed("MraidFinishOmid", tracker.traceCounter.getAndIncrement())
            tracker.beginTrace(omidTag, "MraidFinishOmid", TraceMode.SYNC)
            try {
                session.finish()
            } finally {
                tracker.endTrace(omidTag, "MraidFinishOmid")
            }

            scope.launch {
                delay(1.seconds)
                withContext(dispatcher) {
                    destroyWebView()
                }
            }

            return
        }

        scope.launch(dispatcher) {
            destroyWebView()
        }
    }

    fun pause() {
        val dispatcher = Dispatchers.Main
        scope.launch(dispatcher) {
            // The hidden notice is sent before onPause; resume() reverses the order.
            webView.executeJavaScript(
                SplashAd(false, displayMetrics.value as ScreenMetrics)
            )
            webView.onPause()
        }
    }

    fun resume() {
        val dispatcher = Dispatchers.Main
        scope.launch(dispatcher) {
            webView.onResume()
            webView.executeJavaScript(
                SplashAd(true, displayMetrics.value as ScreenMetrics)
            )
        }
    }

    fun load() {
        // getAndSet makes every later or concurrent call return without doing anything.
        val wasLoaded = loaded.getAndSet(true)
        if (wasLoaded) return

        val tracker: PerformanceTracker = Performance.tracker()
        val html = (tracker as DefaultPerformanceTracker).trace("MraidPrepareHtml", MraidLazyValue(this, 3)) as String

        val loadTracker = Performance.tracker() as DefaultPerformanceTracker
        val loadTraceId = TraceNames.indexed("MraidLoadData", loadTracker.traceCounter.getAndIncrement())
        loadTracker.beginTrace(loadTraceId, "MraidLoadData", TraceMode.SYNC)
        try {
            // The asset base URL lets the relative mraid.js and omsdk_v1.js sources resolve.
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                html,
                "text/html",
                "UTF-8",
                null,
            )
        } finally {
            loadTracker.endTrace(loadTraceId, "MraidLoadData")
        }

        // Registered only after loading. destroy() unregisters it.
        val actionFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        activity.registerReceiver(volumeReceiver, actionFilter)
    }
}
