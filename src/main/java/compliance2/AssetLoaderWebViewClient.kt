/*
 * Sends every WebView resource request to a WebViewAssetLoader, which serves URLs that match its
 * registered paths; for other URLs it returns null and WebView loads them normally.
 */
package compliance2

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

internal class AssetLoaderWebViewClient(
    private val assetLoader: WebViewAssetLoader
) : WebViewClientCompat() {

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        return assetLoader.shouldInterceptRequest(request.url)
    }
}
