package web

import android.app.Activity
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Tells when the main page has loaded or failed; a failed page does not also count as loaded. */
class ActivityWebViewClient(
    private val activity: Activity,
    private val onPageLoaded: () -> Unit,
    private val onPageLoadError: () -> Unit,
) : WebViewClient() {
    private var failed = false

    override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
        failed = false
    }

    override fun onPageFinished(view: WebView, url: String?) {
        if (!failed && !activity.isFinishing) onPageLoaded()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            failed = true
            onPageLoadError()
        }
    }
}
