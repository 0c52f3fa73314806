/*
 * Fetches the InMobi bid token off the main thread and packs either the token or the failure text
 * for the bidding request.
 */
package app.inmobi

import bidding.BidTokenError
import bidding.BidTokenResult
import bidding.BidTokenSuccess
import com.inmobi.sdk.InMobiSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ads.adapters.DependencyProvider

object BidTokenProvider {

    val bidderToken by lazy(DependencyProvider(27))

    /**
     * A success with token t gives ("InMobi", {bid_token: t}). A failure gives ("InMobi",
     * {token_error: message}).
     */
    suspend fun getBidToken() = getBidderToken().run {
        when (this) {
            is BidTokenSuccess -> token to "bid_token"
            is BidTokenError -> message to "token_error"
        }.run {
            "InMobi" to mapOf(second to first)
        }
    }

    // The SDK token is read off the main thread
    private suspend fun getBidderToken(): BidTokenResult = withContext(Dispatchers.IO) {
        // A null token becomes a success with an empty string. Any Exception becomes an error
        // result instead of propagating.
        try {
            BidTokenSuccess(InMobiSdk.getToken().orEmpty())
        } catch (e: Exception) {
            BidTokenError(e.toString())
        }
    }
}
