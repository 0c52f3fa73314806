/*
 * Bridges BidMachine's token callback to a suspended coroutine: a collected token resumes it with
 * a Success result tagged "BidMachine", whose data H7_2.l builds from "bid_token" and the token.
 */
package bidmachine

import ads.state.BidResult
import dramerex.H7_2
import io.bidmachine.BidTokenCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class BidTokenContinuationCallback(
    private val continuation: CancellableContinuation<BidResult>,
) : BidTokenCallback {

    override fun onCollected(token: String) {
        val cont = continuation
            .takeIf { it.isActive }
        cont?.resume(
            BidResult.Success(
                "BidMachine",
                H7_2.l("bid_token", token),
            )
        )
    }
}
