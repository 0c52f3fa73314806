package app.uri

import android.content.Context
import android.content.Intent
import android.net.Uri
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
            // e0_2.A, b_2.w and e0_2.z were missing from the tree. The first is the store check
            // named above: a store link opens in the store app. Nothing tells what the other two
            // handled, so they are left out of the chain.
            (withStoreFallback && openInStore(context, uri)) ||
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

    /** Opens a market: or play.google.com link in the Play Store app; false when it isn't one or can't. */
    private fun openInStore(context: Context, uri: Uri): Boolean {
        if (uri.scheme != "market" && uri.host != "play.google.com") return false
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}
