/*
 * Builds one HTTP GET for a BidderResult, runs it synchronously and returns the OkHttp Response.
 * The URL gets rI and aD query parameters from dealId and advertiserDomain when those are
 * non-empty. auctionId becomes the User-Agent header. $id 1 returns the response still open, and
 * any other $id closes it first.
 */
package app.support

import ads.rtb2.BidderResult
import android.net.Uri
import app.network4.client
import okhttp3.Request

import java.util.concurrent.Callable

class CallableTask(@JvmField val `$id`: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Callable<Any?> {
    /**
     * Reorders the arguments to (id, target, argument), so the URL becomes argument and adUnitId
     * becomes the BidderResult target.
     */
    constructor(url: String, adUnitId: Any?, `$id`: Int) : this(`$id`, adUnitId, url)

    // Functions
    override fun call(): Any? {
        return when (`$id`) {
            1 -> {
                val builder = Uri.parse(argument as String).buildUpon()
                val config = target as BidderResult
                val riValue = config.dealId?.takeIf { it.isNotEmpty() }
                if (riValue != null) {
                    builder.appendQueryParameter("rI", riValue)
                }
                val adValue = config.advertiserDomain?.takeIf { it.isNotEmpty() }
                if (adValue != null) {
                    builder.appendQueryParameter("aD", adValue)
                }
                val requestBuilder = Request.Builder()
                requestBuilder.url(builder.build().toString())
                // Unlike the two query parameters, an empty auctionId is still sent as the header;
                // only null skips it.
                val userAgent = config.auctionId
                if (userAgent != null) {
                    requestBuilder.addHeader("User-Agent", userAgent)
                }
                // execute() blocks until a response arrives, and its IOException escapes call().
                // The caller owns this response and must close it.
                client.value.newCall(requestBuilder.build()).execute()
            }
            else -> {
                val builder = Uri.parse(argument as String).buildUpon()
                val config = target as BidderResult
                val riValue = config.dealId?.takeIf { it.isNotEmpty() }
                if (riValue != null) {
                    builder.appendQueryParameter("rI", riValue)
                }
                val adValue = config.advertiserDomain?.takeIf { it.isNotEmpty() }
                if (adValue != null) {
                    builder.appendQueryParameter("aD", adValue)
                }
                val requestBuilder = Request.Builder()
                requestBuilder.url(builder.build().toString())
                val userAgent = config.auctionId
                if (userAgent != null) {
                    requestBuilder.addHeader("User-Agent", userAgent)
                }
                val response = client.value.newCall(requestBuilder.build()).execute()
                // Closing releases the connection, so the returned response's body can no longer
                // be read; only its status and headers stay usable.
                response.close()
                response
            }
        }
    }
}
