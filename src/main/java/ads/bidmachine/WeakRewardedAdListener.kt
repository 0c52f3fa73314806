/*
 * Forwards BidMachine rewarded callbacks to an AdEventHandler held through a WeakReference, so
 * callbacks do nothing once the handler is collected. Load and show errors pass through
 * ProxyFactory, and expiry is ignored.
 */
package ads.bidmachine

import ads.api.AdEventHandler
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference
import proxies.ProxyFactory

class WeakRewardedAdListener(
    private val listenerRef: WeakReference<AdEventHandler>,
) : RewardedListener {

    override fun onAdClicked(ad: RewardedAd) {
        listenerRef.get()?.onClose()
    }

    /**
     * The completed flag is dropped, so every close is forwarded the same way.
     */
    override fun onAdClosed(ad: RewardedAd, completed: Boolean) {
        listenerRef.get()?.onExpired()
    }

    override fun onAdExpired(ad: RewardedAd) = Unit

    override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
        listenerRef.get()?.onError(ProxyFactory.toLoadError(error))
    }

    /**
     * The reward is forwarded through onClick with no reward data attached.
     */
    override fun onAdRewarded(ad: RewardedAd) {
        listenerRef.get()?.onClick()
    }

    override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
        listenerRef.get()?.onImpression(ProxyFactory.toShowError(error))
    }

    override fun onAdImpression(ad: RewardedAd) {
        listenerRef.get()?.let {
            it.onCompleted()
            it.onLoadStarted()
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        listenerRef.get()?.onLoadFailed()
    }
}
