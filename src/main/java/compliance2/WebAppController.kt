package compliance2

import android.webkit.WebView
import com.a11.compliance.core.renderer.ComplianceWebViewActivity

/** Owns the compliance WebView and its bridge, which outlive the activity that shows them. */
internal interface WebAppController {
    var activity: ComplianceWebViewActivity?

    var webAppBridge: WebAppBridge?

    var statusCode: Int?

    var webView: WebView?
}
