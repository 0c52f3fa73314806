package ads.webview

import app.mraid.command.ScriptCommand
import app.mraid.command.executeJavaScript

// Pauses the web view and reports it as not viewable
suspend fun MraidWebView.pauseCoroutine() {

    // The web view pauses first, then script reports not viewable plus metrics.
    webView.onPause();

    webView.executeJavaScript(
        ScriptCommand(false, 7)
    );

    webView.executeJavaScript(
        ScriptCommand(false, displayMetrics)
    );
}
