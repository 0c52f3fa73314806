/*
 * Turns Pangle's callback-based bidding token request into a suspending call that resumes when
 * AdCallbackHandler completes the continuation.
 */
package ads.pangle

import ads.bidding.BidTokenResult
import ads.callbacks.AdCallbackHandler
import android.content.Context
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import kotlinx.coroutines.suspendCancellableCoroutine

internal class BiddingTokenFetcher(private val appContext: Context) {
    /**
     * Cancellable, so a caller's timeout stops the wait.
     */
    suspend fun fetch(): BidTokenResult = suspendCancellableCoroutine { continuation ->
        val request = PAGBiddingRequest()
        PAGSdk.getBiddingToken(appContext, request, AdCallbackHandler(continuation, 25))
    }
}
