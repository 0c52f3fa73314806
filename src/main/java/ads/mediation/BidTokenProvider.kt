/*
 * Suspends until the TorneRel bid manager supplies a token for a placement, then passes that token
 * under the key bid_token, with the fixed label TorneRel, to StringFormats.format and returns its
 * result.
 */
package ads.mediation

import ads.bidmachine.BidTokenContinuation
import com.tornerel.tax.api.BidManager
import formats.StringFormats
import kotlinx.coroutines.suspendCancellableCoroutine

object BidTokenProvider {

    suspend fun fetchBidToken(placementId: String): Any? {
        return StringFormats.format(
            "TorneRel",
            mapOf(
                "bid_token" to suspendCancellableCoroutine<String?> { continuation ->
                    BidManager.getInstance().getToken(
                        placementId,
                        BidTokenContinuation(continuation)
                    )
                }
            )
        )
    }
}
