package bidding

import com.vungle.ads.BidTokenCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import navidad.adapter.ErrorResult2
import navidad.adapter.SealedResult
import navidad.adapter.TokenResult

/** Resumes the Vungle bid token request with the token, or with the SDK's error message. */
class BiddingTokenCallback(private val continuation: Continuation<SealedResult>) : BidTokenCallback {
    override fun onBidTokenCollected(bidToken: String) {
        continuation.resume(TokenResult(bidToken))
    }

    override fun onBidTokenError(errorMessage: String) {
        continuation.resume(ErrorResult2(errorMessage))
    }
}
