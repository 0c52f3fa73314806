/*
 * Builds and enqueues notification GET requests for RTB contexts. invokeNotification first writes
 * the given request id and ecpm onto every context. It then turns each context's notification urls
 * into urls carrying the reason, the creative id and optional additional data. Each url goes to
 * HttpRequests tagged with that context's requestTag.
 */
package rtb3

import android.net.Uri
import app.http.HttpRequests
import app.logging2.Logger2
import java.io.IOException

class RtbNotifier {

    fun invokeNotification(
        notificationReason: AwaitBidContinuation,
        rtbContexts: List<AdapterLoadError>,
        ecpm: Double? = null,
        requestId: String? = null
    ): Unit? {
        // Returns null for an empty context list and Unit otherwise, whatever happens to the
        // individual urls.
        return rtbContexts.ifEmpty { null }?.forEach { rtbContext ->
            if (requestId != null) {
                // Written onto the context before any url is built, so the LOAD and MISS branches
                // below read these updated values.
                rtbContext.requestId = requestId
            }
            if( ecpm != null ){
                rtbContext.ecpm = ecpm
            }
            // A context without a creative id yields no urls at all, and such a context, like one
            // with null or empty urls, ends in the warning below rather than in a request.
            rtbContext.notificationUrls?.mapNotNull mapNotRequest@{ uri ->
                // Without a creative id for this rtb context no notification url is built
                rtbContext.creativeId?: return@mapNotRequest null

                // Else build the notification request
                val parsedUri = Uri.parse(uri)
                val builder = parsedUri.buildUpon()
                val cReason = notificationReason.name
                builder.appendQueryParameter("c", cReason)
                val creativeIdValue = rtbContext.creativeId
                builder.appendQueryParameter("cI", creativeIdValue)

                val additionalDataValue = rtbContext.additionalData
                    ?.ifEmpty { null }
                if (additionalDataValue != null) {
                    builder.appendQueryParameter("aD", additionalDataValue)
                }

                // set requestId when invoking load
                if(notificationReason == AwaitBidContinuation.LOAD)
                    // Only LOAD appends rI, and only MISS may append eCP.
                    builder.appendQueryParameter("rI", rtbContext.requestId)
                else if( notificationReason == AwaitBidContinuation.MISS ){
                    // set a positive ecpm if MISS
                    rtbContext.ecpm?.takeIf { it > 0 }?.let {
                        // For MISS with an ecpm of 1.5 the url gains c=MISS, cI and eCP=1.5, while
                        // an ecpm of 0 or below adds no eCP.
                        builder.appendQueryParameter("eCP", rtbContext.ecpm.toString())
                    }
                }


                return@mapNotRequest builder.build().toString()
            }?.ifEmpty { null }?.map { notificationUrl ->
                Logger2.getInstance().info("Notification call: $notificationUrl")
                HttpRequests.enqueueGetRequest(
                    url = notificationUrl,
                    requestId = rtbContext.requestTag,
                    onResponse = onSuccess@{ code, responseBody ->
                        //Success
                    },
                    onError = onError@{ code: Int?, ioException: IOException? ->
                        //Fail
                    }
                )
            } ?: Logger2.getInstance().warn("Notification url is null")
        }
    }

    companion object
}
