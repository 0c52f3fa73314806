/*
 * Fetches a Pangle bidding token within five seconds and packs it, or the error text, into the
 * network's bidder info map.
 */
package ads.pangle

import ads.bidding.BidTokenError
import ads.bidding.BidTokenResult
import ads.bidding.BidTokenSuccess
import android.content.Context
import app.extras.ExtrasMaps
import app.text.StringFormats
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

object BiddingTokenProvider {

    suspend fun requestToken(context: Context): BidTokenResult {
        val result = withTimeoutOrNull(5.seconds) {
            BiddingTokenFetcher(context).fetch()
        }
        // On timeout withTimeoutOrNull gives null, which becomes an error result rather than an
        // exception.
        return result ?: BidTokenError("Token request timed out")
    }


    suspend fun getBidderInfo(context: Context): Map<String, Any> {
        val biddingToken = requestToken(context)
        val type: String
        val message: String
        // Success maps to buyeruid with the token, an error to token_error with its message; any
        // other result type throws.
        when (biddingToken) {
            is BidTokenSuccess -> {
                type = "buyeruid"
                message = biddingToken.token
            }
            is BidTokenError -> {
                type = "token_error"
                message = biddingToken.message
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return StringFormats.forNetwork("Pangle", ExtrasMaps.of(type, message))
    }
}
