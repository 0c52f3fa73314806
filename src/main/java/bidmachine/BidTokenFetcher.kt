/*
 * Turns BidMachine's callback-based getBidToken into a suspend call that builds a default
 * placement config for the stored format.
 */
package bidmachine

import ads.state.BidResult
import android.app.Activity
import io.bidmachine.AdFormat
import io.bidmachine.AdPlacementConfig
import io.bidmachine.BidMachine
import kotlinx.coroutines.suspendCancellableCoroutine

internal class BidTokenFetcher(
    private val activity: Activity,
    private val format: AdFormat,
) {

    suspend fun fetch(): BidResult {
        // Cancelling the caller ends only the wait; no cancellation handler is registered, so the
        // BidMachine request itself runs on.
        return suspendCancellableCoroutine { continuation ->
            BidMachine.getBidToken(
                activity,
                AdPlacementConfig.Builder(format)
                    .build(),
                BidTokenContinuationCallback(continuation)
            )
        }
    }
}
