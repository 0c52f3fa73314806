/*
 * Bridges the SDK's token listener to a suspended getBidToken call, turning a generated token into
 * Success and a failure string into Error, both labelled "RenlaRix".
 */
package renlarix.adapter

import ads.state.BidResult
import com.renlarix.sdk.internal.TokenGeneratorListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class BiddingTokenListener(
    private val continuation: CancellableContinuation<BidResult>
) : TokenGeneratorListener {
    override fun onTokenGenerated(token: String) {
        val result = BidResult.Success(
            "RenlaRix",
            mapOf("bid_token" to token)
        )
        // Skips a continuation that is cancelled or already resumed, so a late or repeated
        // callback cannot resume twice.
        continuation.takeIf { it.isActive }?.resume(result)
    }

    override fun onTokenGenerationFailed(error: String) {
        val result = BidResult.Error(
            "RenlaRix",
            error
        )
        continuation.takeIf { it.isActive }?.resume(result)
    }
}
