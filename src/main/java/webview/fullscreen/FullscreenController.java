/*
 * Handles orientation requests for a WebView page: setOrientation asks the page whether a player
 * container exists and leaves the decision to an OrientationCallback. That callback reads the
 * activity and WebView through this object's public fields to change orientation and fullscreen.
 */
package webview.fullscreen;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import orientation.ActivityOrientation;
import orientation.OrientationHandler;

public final class FullscreenController implements OrientationHandler {

    // Evaluates to true when a player container is on the page
    private static final String JS_IS_PLAYING = "\n            (function () {\n                return document.querySelectorAll('div.jw-video-container-player').length > 0;\n            })()\n        ";

    public final FragmentActivity activity;
    public final WebView webView;

    public FullscreenController(FragmentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void setOrientation(ActivityOrientation orientation) {
        OrientationCallback callback = new OrientationCallback(this, orientation);
        // evaluateJavascript returns at once; the callback runs later with the script result as a
        // string.
        webView.evaluateJavascript(JS_IS_PLAYING, callback);
    }
}
