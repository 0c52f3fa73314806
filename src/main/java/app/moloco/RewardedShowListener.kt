/*
 * Passes Moloco rewarded show and reward events to a host handler held through a lazy weak
 * reference. A null handler, or one that has been collected, receives nothing. Until the first
 * event reads the reference, the lambda still holds the handler strongly.
 */
package app.moloco

import ads.api.AdEventHandler
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import java.lang.ref.WeakReference

class RewardedShowListener(callback: AdEventHandler?) : RewardedInterstitialAdShowListener {
    private val callbackRef = lazy { callback?.let { WeakReference(it) } }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        callbackRef.value?.get()?.run {
            onCompleted()
            onLoadStarted()
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        // Show failures are converted by AdErrorMapper.showErrorResult before they are passed on.
        callbackRef.value?.get()?.onImpression(AdErrorMapper.showErrorResult(molocoAdError))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        callbackRef.value?.get()?.onExpired()
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        callbackRef.value?.get()?.onClose()
    }

    /**
     * Video start and completion are not passed to the host. Only onUserRewarded passes on reward
     * progress.
     */
    override fun onRewardedVideoStarted(molocoAd: MolocoAd) {}

    override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {}

    override fun onUserRewarded(molocoAd: MolocoAd) {
        callbackRef.value?.get()?.onClick()
    }
}
