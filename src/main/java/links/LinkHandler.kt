package links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import linking.LinkException

/**
 * LinkHandler was missing from the tree; inferred from RewardedAdAdapter(10).handleUrl, which tries the kinds
 * in order: 0 intent: links, 1 market: links, 2 web links, 3 any other scheme.
 */
class LinkHandler(private val kind: Int) {

    fun canHandle(uri: Uri): Boolean = when (kind) {
        0 -> uri.scheme == "intent"
        1 -> uri.scheme == "market"
        2 -> uri.scheme == "http" || uri.scheme == "https"
        else -> !uri.scheme.isNullOrEmpty()
    }

    // Opens the link in the activity that takes it; a failure to parse or start it is a LinkException.
    @Throws(LinkException::class)
    fun handle(context: Context, uri: Uri) {
        try {
            val intent = if (kind == 0) Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
            else Intent(Intent.ACTION_VIEW, uri)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            throw LinkException(e)
        }
    }
}
