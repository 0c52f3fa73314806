/*
 * Forwards BidMachine interstitial callbacks to an AdEventHandler held through a WeakReference, so
 * callbacks do nothing once the handler is collected. Load and show errors pass through
 * ProxyFactory, and expiry is ignored.
 */
package ads.bidmachine

import ads.api.AdEventHandler
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference
import proxies.ProxyFactory

class WeakInterstitialAdListener(
    private val listenerRef: WeakReference<AdEventHandler>,
) : InterstitialListener {

    override fun onAdClicked(ad: InterstitialAd) {
        listenerRef.get()?.onClose()
    }

    /**
     * The completed flag is not passed on, so every close reaches onExpired the same way.
     */
    override fun onAdClosed(ad: InterstitialAd, completed: Boolean) {
        listenerRef.get()?.onExpired()
    }

    override fun onAdExpired(ad: InterstitialAd) = Unit

    override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
        listenerRef.get()?.onError(ProxyFactory.toLoadError(error))
    }

    /**
     * An impression calls onCompleted and then onLoadStarted, in that order.
     */
    override fun onAdImpression(ad: InterstitialAd) {
        listenerRef.get()?.let {
            it.onCompleted()
            it.onLoadStarted()
        }
    }

    override fun onAdShowFailed(ad: InterstitialAd, error: BMError) {
        listenerRef.get()?.onImpression(ProxyFactory.toShowError(error))
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        listenerRef.get()?.onLoadFailed()
    }
}
