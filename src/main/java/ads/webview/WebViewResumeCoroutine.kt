package ads.webview

import app.mraid.command.ScriptCommand
import app.mraid.command.executeJavaScript

// Resumes the web view and reports it as viewable
suspend fun MraidWebView.resumeCoroutine() {

    // The web view resumes first, then script reports viewable plus metrics.
    webView.onResume();

    webView.executeJavaScript(
        ScriptCommand(true, 7)
    );

    webView.executeJavaScript(
        ScriptCommand(true, displayMetrics)
    );
}
