/*
 * Asks the InMobi SDK for a bidding token and returns it as a BidResult. The adapters'
 * fetchBidInfo delegates here, and any SDK exception becomes BidResult.Error instead of being
 * thrown.
 */
package ads.inmobi

import ads.state.BidResult
import com.inmobi.sdk.InMobiSdk
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun fetchBidToken(): BidResult = suspendCancellableCoroutine { continuation ->
    val result = runCatching {
        val token = InMobiSdk.getToken(
            mapOf(
                "tp" to "c_o7",
                "tp-ver" to "9.5.2",
            ),
            null,
        )
        // Line breaks are stripped from the token. A null token stays null and becomes the
        // bid_token map value.
        token?.replace("\n", "")?.replace("\r", "")
    }

    result.onSuccess { token ->
        if (continuation.isActive) {
            continuation.resume(
                BidResult.Success(
                    "InMobi",
                    mapOf("bid_token" to token),
                ),
            )
        }
    }

    result.onFailure { error ->
        if (continuation.isActive) {
            continuation.resume(
                BidResult.Error(
                    "InMobi",
                    error.message ?: "No message specified",
                ),
            )
        }
    }
}
