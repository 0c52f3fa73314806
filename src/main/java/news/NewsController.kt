package news

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

/** Acts for the news of one [manager]: selects its creative and reports impressions. */
class NewsController(val manager: NewsManager) {

    fun select(creative: NewsCreative?) {
        manager.currentCreative = creative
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
