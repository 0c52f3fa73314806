/*
 * Links a WebView page to native code in both directions. The page calls the @JavascriptInterface
 * methods, and each logs its input and hands the work to pluginListener on the main thread through
 * scope. Native-to-page messages go through dispatchJavascript, which loads a javascript: URL that
 * calls a function on the page's compliance object. Network and orientation flags travel as JSON
 * objects with t and p keys, quoted into one string argument. The bridge also holds the progress
 * dialog that onShown dismisses and a background colour flow that starts at white.
 */
package compliance2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig
import android.app.Dialog
import app.network6.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ComplianceLog
import org.json.JSONObject
import app.tracing.PerformanceTracker
import java.util.Locale

internal class WebAppBridge(
    private val activity: Activity,
    val webView: WebView,
    internal var moduleData: String?,
    val pluginListener: PluginListener,
    mainDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonParser,
    private val performanceTracker: PerformanceTracker
) {
    /**
     * Set from outside; hideProgress dismisses it and clears the reference, so later calls do
     * nothing.
     */
    var progressDialog: Dialog? = null

    /** Set by the web app when it handles the back button itself. */
    @set:JavascriptInterface
    var backButtonHandled: Boolean = false

    /**
     * SupervisorJob keeps a failure in one launched block from cancelling the scope or its other
     * jobs.
     */
    val scope = CoroutineScope(mainDispatcher + SupervisorJob())

    var isReady: Boolean = true

    /** The device's network state; the web app is told each one that is set. */
    var connectivityStatus: Boolean = true
        set(value) {
            // The setter does not compare with the old value, so assigning the same state again
            // still sends it to the page.
            field = value
            sendNetworkState(value)
        }
    /**
     * Public and mutable, so any holder of the bridge can push a colour. Collectors of
     * backgroundColor receive only changes, because StateFlow skips equal values.
     */
    val _backgroundColor: MutableStateFlow<Int?> = MutableStateFlow(Color.WHITE)
    val backgroundColor: StateFlow<Int?> = _backgroundColor.asStateFlow()

    fun hideProgress() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    internal fun dispatchJavascript(functionName: String, arguments: String) {
        // For example, setFlag with arguments "abc" (quotes included) gives
        // compliance.setFlag("abc");. Locale.ROOT keeps the result the same on every device
        // locale.
        val command = String.format(Locale.ROOT, "compliance.%s(%s);", functionName, arguments)
        val jsCommand = String.format(Locale.ROOT, "javascript:%s", command)
        val message = "Dispatching javascript method: '$command'"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(message)
        }

        // Callers may be on a JavascriptInterface background thread, and loadUrl must run on the
        // main thread, so the call is always moved there.
        scope.launch {
            withContext(Dispatchers.Main) {
                webView.loadUrl(jsCommand)
            }
        }
    }

    /** Send network state to the web app. */
    fun sendNetworkState(isAvailable: Boolean) {
        val message = "Send network state, available: $isAvailable"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(message)
        }
        // The page's flag is named offline, so the value is inverted: isAvailable false sends
        // {"t":"offline","p":true}.
        val isOffline = !isAvailable
        val payload = JSONObject().apply {
            put("t", "offline")
            put("p", isOffline)
        }.toString()
        // quote turns the JSON into a double-quoted, escaped string literal, so the page receives
        // one string argument, not an object.
        val quotedJson = JSONObject.quote(payload)
        dispatchJavascript("setFlag", quotedJson)
    }

    /** Send the screen orientation to the web app. */
    fun sendScreenOrientation(resolvedOrientation: String) {
        val payload = JSONObject().apply {
            put("t", "screenOrientation")
            put("p", resolvedOrientation)
        }.toString()
        val quotedPayload = JSONObject.quote(payload)
        dispatchJavascript("setFlag", quotedPayload)
    }

    //region: web app
    /** Close the webview component: the screen's callback hears of it. */
    @JavascriptInterface
    fun closeWebApp(isCancelled: Boolean) {
        scope.launch {
            withContext(Dispatchers.Main) {
                pluginListener.onClosed()
            }
        }
    }

    /**
     * Called from javascript to request the module data, which is sent back
     * through `compliance.onComplianceModuleData(...)`.
     */
    @JavascriptInterface
    fun getComplianceModuleData() {
        // The page's request for its data marks the end of the ComplianceLoadWebapp measurement.
        performanceTracker.stopTracking("ComplianceLoadWebapp", "ComplianceLoadWebapp")
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log("getComplianceModuleData")
        }
        // Wrapped in quotes so the page gets a string. A moduleData of abc sends
        // onComplianceModuleData("abc"), and null is sent as the quoted text null.
        val formattedData = "\"$moduleData\""
        dispatchJavascript("onComplianceModuleData", formattedData)
    }

    /** Forwards the result sent by the web app to the plugin listener. */
    @JavascriptInterface
    fun onResult(resultJson: String) {
        val message = "onResult - resultJson = $resultJson"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(message)
        }
        // JavascriptInterface calls arrive off the main thread, so the listener is reached through
        // scope on Dispatchers.Main.
        scope.launch {
            withContext(Dispatchers.Main) {
                pluginListener.onResult(resultJson)
            }
        }
    }

    /**
     * Converts the data sent by the web app to a config object and
     * forwards it to the plugin listener.
     */
    @JavascriptInterface
    fun onShown(resultJson: String) {
        val message = "onShown - resultJson = $resultJson"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(message)
        }
        // Parsing runs on the calling thread. If the parser returns null, error throws
        // IllegalStateException there, before anything is posted to the main thread.
        val displayModel = jsonParser.fromJson(
            PreferenceCollectorConfig::class.java,
            resultJson
        ) as PreferenceCollectorConfig? ?: error("Received invalid json: '$resultJson'")

        scope.launch {
            withContext(Dispatchers.Main) {
                // The dialog is dismissed before the listener learns that the page is shown.
                hideProgress()
                pluginListener.onShown(displayModel)
            }
        }
    }

    @JavascriptInterface
    fun openExternalUrl(url: String?) {
        val message = "openExternalUrl - url = $url"
        if (ComplianceLog.enabled) {
            ComplianceLog.fileLogger.log(message)
        }

        // A null url returns here, after the log line, without building an intent.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return))
        try {
            activity.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            if (ComplianceLog.enabled) {
                ComplianceLog.fileLogger.log("openExternalUrl - no activity to open url")
            }
        }
    }
    //endregion: web app

}
