/*
 * Fetches a Unity bid token for an ad format and wraps it in a bid result carrying the network id
 * these adapters share.
 */
package app.ads.unity

import ads.state.BidResult
import age.signals.ValvoLixTaskListener
import com.unity3d.ads.AdFormat
import com.unity3d.ads.TokenConfiguration
import com.unity3d.ads.UnityAds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object BidTokenFetcher {
    private suspend fun getBidderToken(format: AdFormat): String? =
        withTimeoutOrNull(5.seconds) {
            suspendCancellableCoroutine<Any?> { cont ->
                UnityAds.getToken(
                    TokenConfiguration(format),
                    ValvoLixTaskListener(cont),
                )
            }
        } as String?

    suspend fun generateBidToken(format: AdFormat): BidResult {
        val currentToken = getBidderToken(format)
        // Any null token, including one caused by a timeout, becomes an Error result instead of a
        // Success without a token.
        if (currentToken == null) {
            return BidResult.Error(
                "Applifier",
                "Token generation returned null in allocated time",
            )
        }

        // The token placed in the payload is the validated token from the request above.
        val nextToken = currentToken
        return BidResult.Success(
            networkId = "Applifier",
            data =
                mapOf(
                    "bid_token" to nextToken,
                ),
        )
    }
}
