/*
 * Tracks the WebView that is currently a direct child of the container: it records a WebView when
 * one is added and clears the reference when that same view is removed.
 */
package ads.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebViewWatcher implements ViewGroup.OnHierarchyChangeListener {
    public final ViewGroup container;
    public WebView webView;

    public WebViewWatcher(ViewGroup container, int i) {
        this.container = container;
        // Registering here replaces any hierarchy listener the container already had.
        container.setOnHierarchyChangeListener(this);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof WebView) {
            this.webView = (WebView) child;
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // Removing any other child leaves the tracked WebView in place.
        if (child == this.webView) {
            this.webView = null;
        }
    }
}
