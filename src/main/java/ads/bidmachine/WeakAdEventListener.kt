/*
 * Forwards BidMachine banner callbacks to an AdEventHandler held through a WeakReference, so the
 * listener does not keep the handler alive. Once the handler is collected, each callback becomes a
 * no-op. Load and show errors are converted with ProxyFactory, and expiry is ignored.
 */
package ads.bidmachine

import ads.api.AdEventHandler
import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference
import proxies.ProxyFactory

class WeakAdEventListener(
    private val listenerRef: WeakReference<AdEventHandler>,
) : BannerListener {

    override fun onAdClicked(ad: BannerView) {
        listenerRef.get()?.onClose()
    }

    override fun onAdExpired(ad: BannerView) = Unit

    override fun onAdLoadFailed(ad: BannerView, error: BMError) {
        listenerRef.get()?.onError(ProxyFactory.toLoadError(error))
    }

    /**
     * An impression calls onCompleted and then onLoadStarted, in that order.
     */
    override fun onAdImpression(ad: BannerView) {
        listenerRef.get()?.let {
            it.onCompleted()
            it.onLoadStarted()
        }
    }

    override fun onAdShowFailed(ad: BannerView, error: BMError) {
        listenerRef.get()?.onImpression(ProxyFactory.toShowError(error))
    }

    override fun onAdLoaded(ad: BannerView) {
        listenerRef.get()?.onLoadFailed()
    }
}
