package links

import android.content.Context
import android.net.Uri
import linking.LinkException

/** Opens a creative's app link: the deep link when something takes it, else the fallback URL. */
object LinkOpener {
    private val handlers = List(4) { LinkHandler(it) }

    /** True once one of the two links opened; each failure goes to [onFailure]. */
    fun tryOpen(deepLink: String?, fallbackUrl: String?, context: Context, onFailure: ((LinkException) -> Unit)?): Boolean {
        for (link in listOf(deepLink, fallbackUrl)) {
            if (link.isNullOrEmpty()) continue
            val uri = Uri.parse(link)
            val handler = handlers.firstOrNull { it.canHandle(uri) } ?: continue
            try {
                handler.handle(context, uri)
                return true
            } catch (e: LinkException) {
                onFailure?.invoke(e)
            }
        }
        return false
    }
}
