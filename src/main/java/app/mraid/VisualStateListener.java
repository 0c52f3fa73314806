package app.mraid;

import android.webkit.WebView;

public final class VisualStateListener extends WebView.VisualStateCallback {
    public final MraidWebView webView;

    public VisualStateListener(MraidWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onComplete(long requestId) {
        MraidWebView webView = this.webView;
        // only the latest visual state request triggers the callback
        if (requestId == MraidWebView._access$getVisualCallbackRequestId(webView)) {
            // Completions for older request ids are dropped with no other effect.
            webView.onVisualStateComplete.invoke();
        }
    }
}
