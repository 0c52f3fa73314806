/*
 * Mirrors page load progress for the MRAID internal browser. The title shows "Loading..." until
 * progress reaches 100 and then the page URL. With progress hooking on and an SDK below N, the
 * window progress bar also updates.
 */
package app.ads.mraid;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

public final class BrowserChromeClient extends WebChromeClient {

    public final MraidInternalBrowser browser;

    public BrowserChromeClient(MraidInternalBrowser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        final MraidInternalBrowser browser = this.browser;

        if (newProgress == 100) {
            browser.setTitle(view.getUrl());
        } else {
            browser.setTitle("Loading...");
        }
        if (browser.hookProgressFeature) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Scales 0–100 to the 0–10000 range of window progress, so 50 becomes 5000.
                browser.setProgress(newProgress * 100);
            }
        }
    }
}
