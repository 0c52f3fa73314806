/*
 * Same relay for interstitials: a successful load clears the adapter's expired flag, an expiry
 * sets it, and the adapter's show() refuses to present while it is set. Click, render and close
 * events go straight to the callback.
 */
package app.zalnedor

import app.sdkutil.SdkUtils
import com.renlarix.sdk.AdError
import com.renlarix.sdk.RenlaRixInterstitialAd
import java.lang.ref.WeakReference

/**
 * Relays RenlaRix interstitial events to the adapter's callback through a weak reference. After
 * the adapter is collected, events are ignored.
 */
class InterstitialAdListener2(
    private val adRef: WeakReference<RenlaRixInterstitialAdapter>
) : RenlaRixInterstitialAd.Listener {

    override fun onAdLoaded() {
        val adapter = adRef.get()
        adapter?.let {
            // Reset before onLoaded so a show triggered inside that callback is not blocked by an
            // earlier expiry.
            it.expired = false
            it.callback?.onLoaded()
        }
    }

    override fun onAdRendered() {
        adRef.get()?.callback?.onRendered()
    }

    override fun onAdClosed() {
        adRef.get()?.callback?.onClosed()
    }

    override fun onAdClicked() {
        adRef.get()?.callback?.onClicked()
    }

    override fun onAdExpired() {
        // Only flags the adapter; the callback hears of it when show() reports the expiry.
        adRef.get()?.expired = true
    }

    override fun onAdNotFilled() {
        adRef.get()?.callback?.onLoadFailed(SdkUtils.toLoadError(AdError.NO_FILL))
    }

    override fun onAdError(adError: AdError) {
        adRef.get()?.let { adapter ->
            adapter.callback?.let { SdkUtils.notifyAdError(it, adError) }
        }
    }
}
