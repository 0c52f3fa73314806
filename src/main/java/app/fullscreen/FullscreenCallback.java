/*
 * Receives the page check from FullscreenController and, when a player container is present, locks
 * the activity's orientation and tells the page's jwplayer whether to enter fullscreen.
 */
package app.fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.NoWhenBranchMatchedException;
import orientation.OrientationMode;

public final class FullscreenCallback implements ValueCallback {

    public final FullscreenController controller;
    public final OrientationMode orientation;

    public FullscreenCallback(FullscreenController controller, OrientationMode orientation) {
        this.controller = controller;
        this.orientation = orientation;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // evaluateJavascript delivers the script's boolean as the string "true" or "false"; any
        // value other than "true" leaves both orientation and page untouched.
        if (((String) value).equals("true")) {
            var fsController = controller;
            boolean fs = true;
            Activity activity = fsController.activity;
            // Branches on the ordinal of the orientation mode.
            switch (orientation.ordinal()) {
                // Ordinals 1 and 3 pick the two landscape locks and keep fs true; 0 and 2 lock
                // sensor portrait and clear it. Any other ordinal throws
                // NoWhenBranchMatchedException before the page is touched.
                case 1:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 3:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case 0:
                case 2:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    fs = false;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // For ordinal 3 this becomes "javascript: jwplayer().setFullscreen(true);", which
            // loadUrl runs in the page through the javascript: URL scheme.
            var jsCall = "javascript: jwplayer().setFullscreen(" + fs + ");";
            WebView wv = fsController.webView;
            wv.loadUrl(jsCall);
            // The view is scrolled back to its top-left corner only when entering fullscreen.
            if (fs) {
                wv.scrollTo(0, 0);
            }
        }
    }
}
