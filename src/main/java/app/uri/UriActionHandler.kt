package app.uri

import android.content.Context
import android.net.Uri
import android.support.v4.media.session.b_2
import androidx.room.e0_2
import app.common.AppUtils
import app.log.LogSinks

object UriActionHandler {
    fun handleUrl(
        context: Context,
        uri: Uri,
        withStoreFallback: Boolean = false
    ): Boolean {
        // Handlers are tried in order and the first one returning true wins. The store check runs
        // only when withStoreFallback is set.
        return try {
            (withStoreFallback && e0_2.A(context, uri)) ||
                b_2.w(context, uri, withStoreFallback) ||
                e0_2.z(context, uri) ||
                AppUtils.openIntentUri(context, uri)
        } catch (th: Throwable) {
            LogSinks.warn(
                "links",
                "[UriActionHandler] Failed to open URI $uri with store fallback: ${th.message}"
            )
            // Any throwable, not just exceptions, is logged and reported as not handled.
            false
        }
    }
}
