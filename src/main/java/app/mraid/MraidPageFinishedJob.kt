/*
 * After the page finishes, runs each queued command with commandTimeout, then requests a
 * visual-state callback; if the WebView rejects that request, onPageRendered runs at once.
 */
package app.mraid

import android.webkit.WebView

internal suspend fun InitializationResult.runOnPageFinished(webView: WebView) {
    onPageFinishedCommands.forEach { command ->
        webView.executeJavaScript(command, timeout = commandTimeout)
    }

    try {
        webView.postVisualStateCallback(visualCallbackRequestId, VisualStateListener(this))
    } catch (ignored: IllegalStateException) {
        onPageRendered.invoke()
    }
}
