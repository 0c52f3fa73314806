/*
 * Forwards the SDK's rewarded show events to an AdCallback held through a weak reference, so the
 * listener does not keep that callback alive. Once the callback is collected, or if it was null
 * from the start, every event is dropped.
 */
package ads.moloco.adapter

import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import java.lang.ref.WeakReference
import ads.state.AdCallback
import app.moloco.AdErrorMapper

class RewardedShowListener(callback: AdCallback?) : RewardedInterstitialAdShowListener {

    /**
     * Null when no callback is given, which turns every handler below into a no-op.
     */
    private val callbackRef = callback?.let { WeakReference(it) }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        // A successful show reports shown and then impression on the same callback.
        callbackRef?.get()?.let {
            it.onShown()
            it.onImpression()
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        callbackRef?.get()?.onShowFailed(AdErrorMapper.showErrorResult(molocoAdError))
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        callbackRef?.get()?.onClicked()
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        callbackRef?.get()?.onAdClosed()
    }

    override fun onUserRewarded(molocoAd: MolocoAd) {
        callbackRef?.get()?.onRewarded()
    }

    override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
        // no op
    }

    override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
        // no op
    }
}
