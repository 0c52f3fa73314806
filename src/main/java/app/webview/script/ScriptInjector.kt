/*
 * Installs a script in a WebView to run at document start for a chosen set of origins. If the
 * script names a message handler, it also registers a web message listener for the same origins.
 * Each step is skipped with an error log when the WebView lacks the feature it needs. Handler
 * names that register without error are kept in a set.
 */
package app.webview.script

import ads.model2.ScriptConfig
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.graphics.PackageNameSet
import app.storage.WebMessageListenerAdapter
import app.touch.Logging
import app.touch.MraidPresenterState
import app.touch.WebMessageLogMessage

public class ScriptInjector(private val webView: MraidPresenterState) {
    /**
     * Insertion-ordered: names keep registration order, and a repeated name is stored once.
     */
    private val webMessageListeners = LinkedHashSet<String>()

    public fun injectScript(mainOrigin: String?, script: ScriptConfig) {
        if (!WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            Logging.sink.error("ScriptInjector", DocumentStartLogMessage(script, DocumentStartLogMessage.UNSUPPORTED))
            return
        }
        val allowedOrigins = if (mainOrigin != null && script.forMainFrameOnly) {
            PackageNameSet.setOf(mainOrigin)
        } else if (script.forMainFrameOnly) {
            PackageNameSet.setOf("https://$MOCK_URL")
        } else {
            PackageNameSet.setOf("*")
        }
        val src = AdView2.patched(script)
        WebViewCompat.addDocumentStartJavaScript(webView, src, allowedOrigins)
        Logging.sink.debug(TAG, DocumentStartLogMessage(script, DocumentStartLogMessage.INJECTED))
        script.messageHandler?.let { messageHandler ->
            if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                Logging.sink.error(TAG, WebMessageLogMessage(messageHandler, 5))
                return@let
            }
            try {
                val adapter = WebMessageListenerAdapter(22, this, messageHandler)
                WebViewCompat.addWebMessageListener(webView, messageHandler, allowedOrigins, adapter)
                webMessageListeners.add(messageHandler)
                Logging.sink.debug(TAG, WebMessageLogMessage(messageHandler, 6))
            } catch (graphEntity: Throwable) {
                Logging.sink.warn(TAG, graphEntity)
            }
        }
    }

    public companion object {
        public const val MOCK_URL: String = "localhost"

        public const val TAG: String = "ScriptInjector"
    }
}
