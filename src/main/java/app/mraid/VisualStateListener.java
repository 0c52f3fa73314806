/*
 * WebView visual state callback that calls the InitializationResult's onPageRendered once the
 * WebView completes the request whose id InitializationResult stores.
 */
package app.mraid;

import android.webkit.WebView;

public final class VisualStateListener extends WebView.VisualStateCallback {
    public final InitializationResult webView;

    public VisualStateListener(InitializationResult webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onComplete(long requestId) {
        InitializationResult webView = this.webView;
        // only the latest visual state request triggers the callback
        if (requestId == webView.getVisualCallbackRequestId()) {
            webView.getOnPageRendered().invoke();
        }
    }
}
