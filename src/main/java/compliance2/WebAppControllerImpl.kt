/*
 * Holds the WebView screen's shared state (activity, bridge, web view and status code). Each
 * starts as null and is set by callers. It also builds the asset loader that serves packaged
 * assets and internal-storage files to the page.
 */
package compliance2

import android.content.Context
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import kotlinx.coroutines.CoroutineDispatcher
import dagger.Lazy
import app.tracing.PerformanceTracker
import java.io.File

internal class WebAppControllerImpl(
    override val mainDispatcher: CoroutineDispatcher,
    private val internalStoragePath: Lazy<File>,
    private val performanceTracker: PerformanceTracker
) : WebAppController {

    override var activity: ComplianceWebViewActivity? = null

    override var webAppBridge: WebAppBridge? = null

    override var statusCode: Int? = null

    override var webView: WebView? = null

    override val tracker get() = performanceTracker

    /**
     * Under the builder's default domain, /assets/ maps to the app's assets and /files/ to the
     * internalStoragePath directory; that directory is first read when this method is called.
     */
    override fun createAssetLoader(context: Context) = WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .addPathHandler("/files/", WebViewAssetLoader.InternalStoragePathHandler(context, internalStoragePath.get()))
        .build()

}
