package news

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

/** Acts for the news of one [manager]: selects its creative and reports impressions and clicks. */
class NewsController(val manager: NewsManager) {
    /** The news that this controller acts for. */
    val news: NewsManager get() = manager

    fun select(creative: NewsCreative?) {
        manager.currentCreative = creative
    }

    /** A creative of [selection] went on screen (or out to its link): it is the selected one now. */
    fun onCreativeShown(selection: NewsSelection?, creative: NewsCreative) {
        select(creative)
    }

    /** Calls [url] once (blocking); a failed or refused call is logged with [errorMessage]. */
    fun trackImpression(url: String?, errorMessage: String) {
        url ?: return
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..399) Log.w(TAG, errorMessage)
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.w(TAG, errorMessage, e)
        }
    }

    private companion object {
        const val TAG = "NewsController"
    }
}
