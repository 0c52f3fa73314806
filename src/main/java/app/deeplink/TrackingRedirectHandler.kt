/*
 * Wraps another UriExecutor so that a URI launch result triggers follow-up work. On success it
 * fires a request to the primaryTrackingUrl parameter of redirectUri, when that parameter is
 * present, and then forwards the same result. On failure it tries the fallbackUrl parameter
 * through DeepLinkLauncher. If there is no usable fallback, it reports FAILURE.
 */
package app.deeplink

import urihandling.UrlDispatcher
import urihandling.UriExecutor
import urihandling.UriNormalizer
import urihandling.UriResults
import app.web.DeepLinkLauncher
import callbacks.RedirectCallback
import io.AppHolder
import android.content.Context
import android.net.Uri
import android.support.v4.media.session.r_2
import android.text.TextUtils
import io.bidmachine.UserAgentManager
import java.util.HashMap

class TrackingRedirectHandler(
    context: Context,
    val redirectUri: Uri,
    val callback: UriExecutor<UriResults>,
) : UriExecutor<UriResults> {

    /**
     * The application context is kept rather than the context passed in, and it is what launches
     * the fallback.
     */
    val appContext: Context = context.applicationContext

    override fun execute(result: UriResults) {
        if (result.success) {
            val primaryTrackingUrl = redirectUri.getQueryParameter("primaryTrackingUrl")
            val executor = DeepLinkLauncher.executor
            // A missing or empty normalized URL skips tracking entirely but still forwards the
            // success.
            val normalizedTrackingUrl = UriNormalizer.normalizeUrl(primaryTrackingUrl)
            if (!normalizedTrackingUrl.isNullOrEmpty()) {
                val requestPrimaryTrackingUrl = r_2(normalizedTrackingUrl, 9)
                // The User-Agent header is added only when AppHolder.instance exists and yields a
                // non-empty agent.
                val userAgent = AppHolder.instance?.let { UserAgentManager.getUserAgent(it.context) }
                if (!TextUtils.isEmpty(userAgent)) {
                    (requestPrimaryTrackingUrl.c as HashMap<String, String?>)["User-Agent"] = userAgent
                }
                requestPrimaryTrackingUrl.z()
            }

            // The original result is forwarded unchanged and is not affected by the tracking
            // request.
            UrlDispatcher.deliver(result, callback)
        } else {
            val fallbackUrl = redirectUri.getQueryParameter("fallbackUrl")
            // With no fallback parameter, the original failure is replaced by the FAILURE
            // constant.
            if (fallbackUrl.isNullOrEmpty()) {
                UrlDispatcher.deliver(UriResults.FAILURE, callback)
            } else {
                val cautious = UriNormalizer.parseUri(fallbackUrl)
                // A fallback string that parseUri cannot turn into a URI also ends in FAILURE.
                if (cautious == null) {
                    UrlDispatcher.deliver(UriResults.FAILURE, callback)
                } else {
                    // The outer callback is handed to RedirectCallback instead of being called
                    // here, so this path does not deliver a result itself.
                    val fallbackCallback = RedirectCallback(13, redirectUri, callback)
                    DeepLinkLauncher.launch(appContext, cautious, fallbackCallback)
                }
            }
        }
    }
}
