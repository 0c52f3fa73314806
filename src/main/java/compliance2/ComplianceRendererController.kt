/*
 * Drives a preference collector web app. evaluate() builds one WebView with a WebAppBridge on its
 * first call, and after that it only pushes new data into the page. show() opens
 * ComplianceWebViewActivity, but holds the launch back while a PelneFenActivity is resumed. The
 * bridge reports back through onResult and onShown, which hand off to screenResultCoroutine and
 * screenShownCoroutine on scope, and those reach pendingCallback. The WebView and bridge live on
 * webViewManager, the state shared by every method here and by the coroutines; clear() tears them
 * down and undoes the registrations made in init.
 */
package compliance2

import agerange.AgeRangeManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AndroidRuntimeException
import android.webkit.WebView
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.a11.compliance.core.ui.pelnefen.PelneFenActivity
import app.network2.ConnectivityObserver
import rg.ConnectivityListener as NetworkCallbacks
import dialog.LoadingDialog
import app.ads4.MultiRoleHandler
import java.lang.ref.WeakReference
import app.network6.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig
import logging.ComplianceLog
import app.tracing.TraceMode
import app.tracing.PerformanceTracker as Tracker

internal class ComplianceRendererController(
    val jsonParser: JsonParser,
    val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    val webViewManager: WebAppController,
    val connectivityObserver: ConnectivityObserver,
    private val context: Context,
    val ageRangeManager: AgeRangeManager,
    val scope: CoroutineScope,
    val tracker: Tracker
) : RendererContract, PluginListener, NetworkCallbacks {
    /**
     * Held weakly so the controller does not keep the activity alive; being lateinit, it must be
     * assigned before evaluate, show or clear runs.
     */
    lateinit var activityRef: WeakReference<Activity>
    /**
     * Replaced by each evaluate() call; the coroutines deliver results to it and clear() drops it.
     */
    var pendingCallback: ComplianceScreenListener? = null
    /**
     * Set when show() is deferred; the next resume of a PelneFenActivity opens the web view
     * activity and resets it.
     */
    private var openPending = false
    private var ageRangeReady = false
    /**
     * Read only by screenResultCoroutine, which reaches the AuthController through it when consent
     * is refused.
     */
    var activityBinding: MultiRoleHandler? = null

    /**
     * Chooses between the two paths in evaluate(); set only after the WebView and bridge are
     * stored.
     */
    private var webViewLoaded: Boolean = false
    private var isShowing = false

    /**
     * ageRangeReady is true only while an PelneFenActivity is resumed. A show() during that time
     * leaves openPending set, and the web view activity opens on that screen's next resume.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (activity !is PelneFenActivity) {
                return
            }
            ageRangeReady = true
            if (openPending) openIntent(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity !is PelneFenActivity) {
                return
            }
            ageRangeReady = false
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    init {
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log("[ComplianceRendererController] new instance")
        }
        // Both registrations are undone in clear(); the lifecycle callbacks go on the Application
        // so they see every activity of the process.
        connectivityObserver.addListener(this)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun clear() {
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log("clean")
        }
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log("[ComplianceRendererController] clean")
        }

        PelneFenActivity.clean()

        // Marks the bridge not ready, unlinks and closes the web view activity, destroys the
        // WebView and cancels the bridge's coroutine scope, then drops both references.
        webViewManager.webAppBridge?.isReady = false
        webViewManager.activity?.apply {
            this.webViewManager.activity = null
            closeActivity()
        }
        webViewManager.webView?.destroy()
        webViewManager.webView = null
        webViewManager.webAppBridge?.scope?.cancel()
        webViewManager.webAppBridge = null
        pendingCallback = null
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        activityRef.clear()
        connectivityObserver.removeListener(this)
    }

    /**
     * Loads the preference collector web app into a new WebView, or passes the data
     * to the web app when it is already loaded.
     *
     * @param content URL loaded into the WebView.
     * @param dataJson JSON string whose content is passed to the web app.
     * @param collectorId The ID of the collector, used for tracking.
     * @param callback A callback for asynchronous response (onSuccess, onFailure).
     * @param showLoadingDialog True to show the loading dialog while the web app loads.
     */
    override fun evaluate(
        content: String,
        dataJson: String,
        collectorId: String,
        callback: ComplianceScreenListener,
        showLoadingDialog: Boolean
    ) {
        val activity = requireNotNull(activityRef.get()) { "evaluate() was called and activity is not available" }
        pendingCallback = callback
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log("evaluate - content = $content")
        }
        // The quote stripping leaves bare text, which is wrapped in quotes again below when it is
        // passed as a JavaScript string argument.
        val jsonData = jsonParser.toJson(String::class.java, dataJson)
            .removePrefix("\"")
            .removeSuffix("\"")

        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log("[ComplianceRendererController] evaluate")
        }

        // Fast path once a WebView exists: restarts the collect trace for this collector and hands
        // the new data to the loaded page without rebuilding anything.
        if (webViewLoaded) {
            val collectingTrackerTag = "ComplianceCollect:$collectorId"
            // A trace still running under the same tag is stopped first so startAsync begins a
            // fresh one; screenShownCoroutine stops it when a screen with the matching id is
            // shown.
            if (tracker.isRunning(collectingTrackerTag)) tracker.stopTracking(
                collectingTrackerTag,
                collectingTrackerTag
            )
            tracker.startAsync(collectingTrackerTag)
            checkNotNull(webViewManager.webAppBridge).apply {
                moduleData = jsonData
                dispatchJavascript("onComplianceModuleData", "\"$jsonData\"")
            }
            return
        }

        val webViewTracker = webViewManager.tracker
        // check throws IllegalStateException if a WebView is already present on this path.
        check(webViewManager.webView == null)
        val loadedWebView: WebView = try {
            // The counter gives each creation trace its own id, e.g. ComplianceCreateWebView0 and
            // then ComplianceCreateWebView1; the inner finally stops the trace even if the
            // constructor throws.
            val traceId = "ComplianceCreateWebView" + webViewTracker.syncCounter.getAndIncrement()
            webViewTracker.startTracking(traceId, "ComplianceCreateWebView", TraceMode.SYNC)
            try {
                WebView(activity)
            } finally {
                webViewTracker.stopTracking(traceId, "ComplianceCreateWebView")
            }
        } catch (e: AndroidRuntimeException) {
            if (ComplianceLog.enabled) {
                ComplianceLog.fileLogger.log("WebView is not available")
            }
            callback.onFailure("Can't load WebView")
            return
        }

        val bridge = WebAppBridge(
            activity,
            loadedWebView,
            jsonData,
            this,
            webViewManager.mainDispatcher,
            jsonParser = jsonParser,
            performanceTracker = webViewTracker
        )

        // The dialog is created once per bridge and reused; screenShownCoroutine calls
        // bridge.hideProgress() once the screen is shown.
        if (showLoadingDialog) {
            if (bridge.progressDialog == null) {
                bridge.progressDialog = LoadingDialog(activity, 2132017407, 0).apply {
                    setContentView(2131558626)
                }
            }
            bridge.progressDialog?.show()
        }

        val assetLoaderInfo = webViewTracker.trace("ComplianceCreateAssetLoader") {
            webViewManager.createAssetLoader(activity)
        }
        loadedWebView.webViewClient = AssetLoaderWebViewClient(assetLoaderInfo)
        loadedWebView.webChromeClient = LoggingWebChromeClient()
        loadedWebView.setInitialScale(0)
        loadedWebView.settings.javaScriptEnabled = true
        loadedWebView.isFocusable = true
        loadedWebView.id = webViewManager.statusCode ?: 0
        loadedWebView.requestFocus()
        // Added before loadUrl because WebView exposes injected objects only to pages loaded after
        // the call; the page sees the bridge as complianceBridge.
        loadedWebView.addJavascriptInterface(
            bridge,
            "complianceBridge"
        )

        val collectingTrackerTag = "ComplianceCollect:$collectorId"
        if (webViewTracker.isRunning(collectingTrackerTag)) webViewTracker.stopTracking(collectingTrackerTag, collectingTrackerTag)
        webViewTracker.startAsync(collectingTrackerTag)

        if (webViewTracker.isRunning("ComplianceLoadWebapp")) webViewTracker.stopTracking("ComplianceLoadWebapp", "ComplianceLoadWebapp")
        webViewTracker.startAsync("ComplianceLoadWebapp")
        loadedWebView.loadUrl(content)
        // Stored only after loadUrl, so a setup that returned early leaves the fast path off.
        webViewManager.webView = loadedWebView
        webViewManager.webAppBridge = bridge
        webViewLoaded = true
    }

    /**
     * Starts the ComplianceWebViewActivity, or defers it while the age gate is resumed.
     */
    override fun show() {
        val activity = requireNotNull(activityRef.get()) { "show() was called and activity is not available" }
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log("show")
        }

        // Repeated show() calls log and return without opening another activity.
        if (!isShowing) {
            isShowing = true
        } else {
            if (ComplianceLog.enabled) {
                ComplianceLog.fileLogger.log("already showing")
            }
            return
        }

        // While a PelneFenActivity is resumed, the launch waits for that screen's next resume;
        // otherwise it starts now.
        if (ageRangeReady) {
            openPending = true
        } else {
            openPending = false
            activity.startActivity(
                Intent(
                    activity,
                    ComplianceWebViewActivity::class.java
                )
            )
            // Below API 34 the deprecated overridePendingTransition(0, 0) removes the open
            // animation; from API 34 the call is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    private fun openIntent(activity: Activity) {
        // Cleared first so a later resume does not open the activity a second time.
        openPending = false
        activity.startActivity(
            Intent(
                activity,
                ComplianceWebViewActivity::class.java
            )
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
        }
    }

    // The web app's reports, on the main thread.
    override fun onResult(resultJson: String) {
        // checkNotNull throws once clear() has dropped the bridge; capturing it now makes the
        // coroutine work on this same instance.
        val bridge = checkNotNull(webViewManager.webAppBridge)
        scope.launch { screenResultCoroutine(bridge, resultJson) }
    }

    override fun onShown(config: PreferenceCollectorConfig) {
        val bridge = checkNotNull(webViewManager.webAppBridge)
        scope.launch { screenShownCoroutine(config, bridge) }
    }

    override fun onClosed() {
        pendingCallback?.onClosed()
    }

    // The web app is told when the device goes on or off line.
    override fun onNetworkAvailable() {
        // With no bridge, before the first evaluate() or after clear(), the change is dropped.
        webViewManager.webAppBridge?.sendNetworkState(true)
    }

    override fun onNetworkLost() {
        webViewManager.webAppBridge?.sendNetworkState(false)
    }
}
