/*
 * Receives the result of the player container check and, only when it is the string true, sets the
 * host activity's requested orientation and switches fullscreen on the page's player. Any other
 * result, such as false, changes nothing. Ordinals 1 and 3 enter fullscreen and scroll to the top;
 * 0 and 2 leave fullscreen in sensor portrait.
 */
package webview.fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import connection.IllegalBranchException;

import orientation.ActivityOrientation;

public final class OrientationCallback implements ValueCallback {
    public final FullscreenController host;
    public final ActivityOrientation orientation;

    public OrientationCallback(FullscreenController host, ActivityOrientation orientation) {
        this.host = host;
        this.orientation = orientation;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // "true" means the page contains a player container
        if (((String) value).equals("true")) {
            FullscreenController host = this.host;
            Activity activity = host.activity;
            boolean isFullscreen = true;
            int requestedOrientation;
            // cases follow the declaration order of the orientation values
            switch (orientation.ordinal()) {
                // Example: ordinal 3 gives SCREEN_ORIENTATION_REVERSE_LANDSCAPE, then
                // setFullscreen(true) and a scroll to (0, 0); ordinal 2 gives sensor portrait and
                // setFullscreen(false) with no scroll.
                case 1:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case 3:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case 0:
                case 2:
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    isFullscreen = false;
                    break;
                // Ordinals above 3 throw, so a new orientation value needs its own case here.
                default:
                    throw new IllegalBranchException();
            }
            activity.setRequestedOrientation(requestedOrientation);
            // Loading a javascript: URL runs the script in the current page, so the page must
            // define jwplayer() for this call to work.
            String jsSetFullscreen = "javascript: jwplayer().setFullscreen(" + isFullscreen + ");";
            WebView webView = host.webView;
            webView.loadUrl(jsSetFullscreen);
            if (isFullscreen) {
                webView.scrollTo(0, 0);
            }
        }
    }
}
