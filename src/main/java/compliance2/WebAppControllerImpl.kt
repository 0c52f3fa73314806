package compliance2

import android.webkit.WebView
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import kotlinx.coroutines.CoroutineDispatcher
import dagger.Lazy as LazyProvider
import app.tracing.PerformanceTracker
import java.io.File

internal class WebAppControllerImpl(
    private val mainDispatcher: CoroutineDispatcher,
    private val internalStoragePath: LazyProvider<File>,
    private val performanceTracker: PerformanceTracker
) : WebAppController {

    override var activity: ComplianceWebViewActivity? = null

    override var webAppBridge: WebAppBridge? = null

    override var statusCode: Int? = null

    override var webView: WebView? = null

}
