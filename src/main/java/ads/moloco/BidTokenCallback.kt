/*
 * Bridges the Moloco bid-token listener to a suspended coroutine, turning the SDK callback into
 * one BidTokenResult.
 */
package ads.moloco

import bidding.BidTokenError
import bidding.BidTokenResult
import bidding.BidTokenSuccess
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class BidTokenCallback(
  private val continuation: CancellableContinuation<BidTokenResult>
) : MolocoBidTokenListener {
  /**
   * An SDK error type wins even when a token is present, and a blank token with no error type is
   * also reported as an error.
   */
  override fun onBidTokenResult(bidToken: String, type: MolocoAdError.ErrorType?) {
    val result = when {
      type != null -> BidTokenError(type.description)
      bidToken.isBlank() -> BidTokenError("Token is null")
      else -> BidTokenSuccess(bidToken)
    }
    // Only resume while the waiting coroutine is still active
    (continuation.takeIf { it.isActive })?.resume(result)
  }
}
