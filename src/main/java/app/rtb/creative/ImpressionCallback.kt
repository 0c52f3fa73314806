/*
 * Logs how each impression request ends: failure, timeout or completion. In each case it reads the
 * request's URL back from the cancellation token's attribute map under the key "key_url".
 */
package app.rtb.creative

import app.lifecycle.util.CancellationToken
import app.lifecycle.util.ResponseCallback
import app.logging2.Logger2
import network.Response

/**
 * One instance is shared by every link fired in a single ImpressionTracker.trackImpressions call,
 * so the URL has to come from the token and not from a field.
 */
internal class ImpressionCallback : ResponseCallback {
    override fun onFailure(t: Throwable?, token: CancellationToken?) {
        // The URL is null when the token, its attributes or the key is absent; the log line then
        // shows "null".
        val url: String? = token?.attributes?.get("key_url") as String?
        Logger2.instance().log("Impression call failed with message: ${t?.message}, url: $url")
    }

    /**
     * This is called when the executor gives up on the request; ImpressionTracker sets that limit
     * at 15 seconds.
     */
    override fun onTimeout(token: CancellationToken?) {
        val url: String? = token?.attributes?.get("key_url") as String?
        Logger2.instance().log("Impression call timeout out, url: $url")
    }

    override fun onComplete(result: Any, token: CancellationToken?) {
        // This cast expects a network Response, which is what ImpressionTracker's task returns;
        // any other result type throws ClassCastException.
        val impressionResponse = result as Response
        val url: String? = token?.attributes?.get("key_url") as String?
        Logger2.instance().log(
            "Impression call completed: successful=" +
            "${impressionResponse.isSuccessful}(${impressionResponse.detail}), url: $url"
        )
    }
}
