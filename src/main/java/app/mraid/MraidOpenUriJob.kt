/*
 * Sends the URI to the page as a JsEvent; a null WebView does nothing.
 */
package app.mraid

import android.net.Uri
import android.webkit.WebView

suspend fun openUri(webView: WebView?, uri: Uri?) {
    webView?.executeJavaScript(
        JsEvent(uri.toString())
    )
}
