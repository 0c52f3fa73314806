/*
 * Relays a bid token from either BidMachine or Moloco to AdMob's signal callbacks. BidMachine's
 * onCollected always reports success. Moloco's result reports success only when no error type
 * comes with the token, and otherwise turns the error type's code and description into an AdError.
 */
package mediation2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener
import io.bidmachine.BidTokenCallback

internal class SignalBidTokenCallback(
    private val callbacks: SignalCallbacks
) : BidTokenCallback, MolocoBidTokenListener {

    override fun onBidTokenResult(bidToken: String, error: MolocoAdError.ErrorType?) {
        if (error == null) {
            callbacks.onSuccess(bidToken)
        } else {
            val description = error.description
            callbacks.onFailure(
                AdError(
                    error.errorCode,
                    description,
                    "com.moloco.sdk"
                )
            )
        }
    }

    override fun onCollected(bidToken: String) {
        callbacks.onSuccess(bidToken)
    }
}
