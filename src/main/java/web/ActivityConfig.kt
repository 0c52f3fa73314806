package web

import android.app.Activity
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

/**
 * Shows a page's full-screen view in [viewForWebChromeClient] in place of the web view; while it
 * shows, [customViewCallback] is set. With [assetsCheckEnabled], a page's new windows open in the
 * same web view.
 */
class ActivityConfig(
    private val parentActivity: Activity,
    private val initWebView: WebView,
    private val closeButton: View,
    private val viewForWebChromeClient: FrameLayout,
    private val assetsCheckEnabled: Boolean,
) : WebChromeClient() {
    var customViewCallback: CustomViewCallback? = null
        private set

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customViewCallback != null) {
            callback.onCustomViewHidden()
            return
        }
        customViewCallback = callback
        viewForWebChromeClient.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewForWebChromeClient.visibility = View.VISIBLE
        initWebView.visibility = View.GONE
        closeButton.visibility = View.GONE
    }

    override fun onHideCustomView() {
        customViewCallback ?: return
        viewForWebChromeClient.removeAllViews()
        viewForWebChromeClient.visibility = View.GONE
        initWebView.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE
        customViewCallback = null
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        if (!assetsCheckEnabled) return false
        // The new window's first request is loaded in the web view that asked for it.
        val window = WebView(parentActivity)
        window.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(w: WebView, url: String): Boolean {
                initWebView.loadUrl(url)
                w.destroy()
                return true
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = window
        resultMsg.sendToTarget()
        return true
    }
}
