/*
 * One listener class serves every browser toolbar button, chosen by actionIndex: 0 goes back, 1
 * goes forward, 2 reloads and any other value finishes the browser. Back and forward act only when
 * the WebView has history in that direction, so taps at either end of the history do nothing.
 */
package app.ads.mraid;

import android.view.View;
import android.webkit.WebView;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

public final class BrowserClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. Values outside 0–2, such as 3 or -1, fall to the default case and
     * close the browser.
     */
    public final int actionIndex;
    public final MraidInternalBrowser browser;

    public BrowserClickListener(MraidInternalBrowser browser, int actionIndex) {
        this.actionIndex = actionIndex;
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0: {
                final MraidInternalBrowser browser = this.browser;
                WebView webView = browser.webView;

                if (webView.canGoBack()) {
                    webView = browser.webView;
                    webView.goBack();
                }
                break;
            }

            case 1: {
                final MraidInternalBrowser browser = this.browser;
                WebView webView = browser.webView;

                if (webView.canGoForward()) {
                    webView = browser.webView;
                    webView.goForward();
                }
                break;
            }

            case 2: {
                final MraidInternalBrowser browser = this.browser;
                browser.webView.reload();
                break;
            }

            default: {
                MraidInternalBrowser browser = this.browser;
                browser.finish();
                break;
            }
        }
    }
}
