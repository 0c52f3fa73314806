package compliance2

import android.content.Context
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import app.tracing.PerformanceTracker
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import kotlinx.coroutines.CoroutineDispatcher

/** Owns the compliance WebView and its bridge, which outlive the activity that shows them. */
internal interface WebAppController {
    var activity: ComplianceWebViewActivity?

    var webAppBridge: WebAppBridge?

    var statusCode: Int?

    var webView: WebView?

    val mainDispatcher: CoroutineDispatcher

    val tracker: PerformanceTracker

    /** Serves the web app's files to the web view: the app's assets and the downloaded bundle. */
    fun createAssetLoader(context: Context): WebViewAssetLoader
}
