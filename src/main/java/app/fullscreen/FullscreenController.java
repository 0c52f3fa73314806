/*
 * Reacts to orientation changes by asking the WebView whether the page holds a player container.
 * The answer goes to a FullscreenCallback built with the new mode, and that callback does the
 * actual switch.
 */
package app.fullscreen;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import orientation.FullscreenListener;
import orientation.OrientationMode;

public final class FullscreenController implements FullscreenListener {
    public final FragmentActivity activity;
    public final WebView webView;

    public FullscreenController(FragmentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onOrientationChanged(OrientationMode orientationMode) {
        ValueCallback callback = new FullscreenCallback(this, orientationMode);
        String checkScript =
                "\n            (function () {\n                return document.querySelectorAll('div.jw-video-container-player').length > 0;\n            })()\n        ";
        // The check runs asynchronously, so nothing changes until the callback receives its
        // result.
        webView.evaluateJavascript(checkScript, callback);
    }
}
