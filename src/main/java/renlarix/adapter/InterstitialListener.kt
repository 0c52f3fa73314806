/*
 * Forwards RenlaRix interstitial events to the owning InterstitialAdapter's callback through a
 * weak reference, dropping them once that adapter is gone.
 */
package renlarix.adapter

import com.renlarix.sdk.AdError
import com.renlarix.sdk.RenlaRixInterstitialAd
import java.lang.ref.WeakReference
import sdkutils.notifyAdError
import sdkutils.toLoadError

class InterstitialListener(private val adRef: WeakReference<InterstitialAdapter>) :
    RenlaRixInterstitialAd.Listener {

    override fun onAdLoaded() {
        adRef.get()?.apply {
            // Clears any earlier expiry so show treats the new ad as playable.
            isExpired = false
            callback?.onLoaded()
        }
    }

    override fun onAdNotFilled() {
        adRef.get()?.callback?.onLoadFailed(AdError.NO_FILL.toLoadError())
    }

    override fun onAdError(adError: AdError) {
        adRef.get()?.apply {
            callback?.let { it.notifyAdError(adError) }
        }
    }

    override fun onAdExpired() {
        // No callback fires here; show reports the expiry when it is next called.
        adRef.get()?.isExpired = true
    }

    /**
     * A render is reported first as an impression and then as shown.
     */
    override fun onAdRendered() {
        adRef.get()?.callback?.apply {
            onImpression()
            onShown()
        }
    }

    override fun onAdClicked() {
        adRef.get()?.callback?.onClicked()
    }

    override fun onAdClosed() {
        adRef.get()?.callback?.onClosed()
    }
}
