/*
 * Opens a Uri by asking each handler in SUPPORTED_DEEPLINK_PROCESSORS in order and using the first
 * whose canHandle returns true. When no handler claims it, http and https links become a
 * DispatchTask that runs on the shared BackgroundExecutor's pool. Other schemes are turned into an
 * intent by IntentFactory and then dispatched. A uri with no scheme is logged and reported as
 * UriResults.invalidUri. launchUrl parses a string first and then follows the same path.
 */
package app.web

import android.content.Context
import android.net.Uri
import app.adapter.MultiRoleAdapter
import app.audio.AdErrorMapper
import app.billing.purchase.DispatchTask
import app.config.TimeoutConfig
import app.deeplink.AdapterImpl3
import app.deeplink.CalendarDeeplinkHandler
import app.deeplink.FallbackUrlHandler
import app.deeplink.UrlHandler
import app.imageloader.BackgroundExecutor
import app.uri.IntentFactory
import app.uri.UriExecutor
import app.uri.UriHelper
import app.uri.UriLaunchCallback
import app.uri.UriResults
import app.uri.UrlDispatcher
import app.utils.ResultUtils

object DeepLinkLauncher {

    /**
     * Shared by webHandler and by the http fallback path in launch.
     */
    val executor = BackgroundExecutor()
    val webHandler = CalendarDeeplinkHandler(
        MultiRoleAdapter(6),
        executor
    )

    init {
        TimeoutConfig(18)
    }

    val intentHandler = AdapterImpl3()
    /**
     * Order matters: webHandler is asked first, then intentHandler, and FallbackUrlHandler last,
     * so earlier handlers win any URI they share.
     */
    val SUPPORTED_DEEPLINK_PROCESSORS: List<UrlHandler> = ResultUtils.toList(
        arrayOf(
            webHandler,
            intentHandler,
            FallbackUrlHandler()
        )
    )

    fun launch(context: Context, uri: Uri, callback: UriExecutor) {
        for (processor in SUPPORTED_DEEPLINK_PROCESSORS) {
            if (processor.canHandle(uri)) {
                processor.handle(context, uri, callback)
                return
            }
        }
        val backgroundExecutor = executor
        if (uri.scheme == "http" || uri.scheme == "https") {
            // The background task gets the application context rather than the caller's context.
            val applicationContext = context.applicationContext
            val task = DispatchTask(backgroundExecutor, applicationContext, uri, callback, 29)
            val executorService = backgroundExecutor.pool
            executorService.execute(task)
        } else {
            if (uri.scheme != null) {
                val intent = IntentFactory.create(context, uri.toString())
                UrlDispatcher.dispatch(intent, callback)
            } else {
                AdErrorMapper.log("IntentLauncher", "launch - Invalid uri: %s", uri)
                UrlDispatcher.dispatch(UriResults.invalidUri, callback)
            }
        }
    }

    fun launchUrl(context: Context, url: String, callback: UriLaunchCallback) {
        val uri = UriHelper.parse(url)
        launch(context, uri, callback)
    }
}
