package app.rtb.creative

import app.lifecycle.util.CallableExecutor
import app.lifecycle.util.CancellationToken
import app.lifecycle.util.ResponseCallback
import app.logging2.Logger2
import ads2.AdConfig2 as RtbEnvironment
import network.Response
import rtb3.BidSettlement
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

/**
 * The class holds the logic for the hitting the impression link
 */
class ImpressionTracker internal constructor(rtbEnvironment: RtbEnvironment?, private val taskExecutorService: CallableExecutor) {
    /**
     * Track the creative impression by firing the impression urls of the given rtb context.
     *
     * If no impression urls exist, or the `rtbContext` is null, no impression tracking takes place.
     *
     * @param rtbContext the rtb context
     */
    fun trackImpressions(rtbContext: BidSettlement?) {
        if (rtbContext == null) {
           Logger2.instance().log("RtbContext does not exist.")
            return
        }

        val impLinks = rtbContext.impressionTrackers as List<String?>?
        // Null and empty lists both skip tracking.
        if (impLinks == null || impLinks.isEmpty()) {
            Logger2.instance().log("Impression links do not exists.")
            return
        }

        // One callback instance serves every link, since it keeps no per-call state.
        val callback: ResponseCallback = ImpressionCallback()
        // Each link gets its own request and token, so one failing or timing out does not affect
        // the others. Null entries are submitted as they are.
        for (cacheUrl in impLinks) {
            Logger2.instance().log("Impression call started for imp link: $cacheUrl")
            val attributes: MutableMap<String?, Any?> = HashMap()
            attributes["key_url"] = cacheUrl
            val token = CancellationToken(attributes)
            // The impression call's task (a CallableTask kind) was missing from the tree: it fires
            // the link with a GET and answers whether the server took it.
            val callable = Callable<Any> {
                val conn = URL(cacheUrl).openConnection() as HttpURLConnection
                try {
                    Response(conn.responseCode in 200..299, conn.responseCode.toString())
                } finally {
                    conn.disconnect()
                }
            }
            taskExecutorService.submitCallable(callable, callback, DEFAULT_CREATIVE_FETCH_TIMEOUT_MS, token)
        }
    }

    companion object {
        /**
         * Timeout of a single impression call, 15 seconds.
         */
        private const val DEFAULT_CREATIVE_FETCH_TIMEOUT_MS: Long = 15 * 1000
    }
}
