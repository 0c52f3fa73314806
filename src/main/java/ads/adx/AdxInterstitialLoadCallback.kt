/*
 * Receives interstitial load results for two owner classes and picks the branch by ownerType. Both
 * references are held weakly and cast per branch, so the object in adRef must match the class the
 * ownerType implies. A failed load is mapped with isRtbAd = true and passed to the handler's
 * onError. On success, a still-present owner gets the ad stored in its interstitialAd field, along
 * with a full-screen callback and a paid-event listener. The handler callback then runs whether or
 * not the owner is still there.
 */
package ads.adx

import admob.FullScreenCallback
import app.dorsatia.AdErrorMapper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import io.bidmachine.D_2
import java.lang.ref.WeakReference
import ads.api.AdEventHandler

// ownerType 0 serves AdxIxbeNiaGridAd, any other value serves AdxInterstitialAd
class AdxInterstitialLoadCallback(
    private val adRef: WeakReference<*>,
    private val listenerRef: WeakReference<*>,
    private val ownerType: Int,
) : AdManagerInterstitialAdLoadCallback() {
    /**
     * Both branches act the same; if the handler has been collected, the error is dropped.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (ownerType) {
            0 -> {
                val listener = listenerRef.get() as AdEventHandler? ?: return
                listener.onError(AdErrorMapper.toAdError(loadAdError, isRtbAd = true))
            }

            else -> {
                val listener = listenerRef.get() as AdEventHandler? ?: return
                listener.onError(AdErrorMapper.toAdError(loadAdError, isRtbAd = true))
            }
        }
    }

    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        when (ownerType) {
            0 -> {
                val owner = adRef.get() as AdxIxbeNiaGridAd?
                if (owner != null) {
                    // The full-screen callback here receives the owner reference, while the other
                    // branch passes the handler reference.
                    interstitialAd.fullScreenContentCallback = FullScreenCallback(7, adRef)
                    interstitialAd.onPaidEventListener = D_2(10, this, interstitialAd)
                    owner.interstitialAd = interstitialAd
                }
                // Runs even when the owner was collected, as long as the handler is still alive.
                val listener = listenerRef.get() as AdEventHandler? ?: return
                listener.onLoadFailed()
            }

            else -> {
                val owner = adRef.get() as AdxInterstitialAd?
                if (owner != null) {
                    interstitialAd.fullScreenContentCallback = FullScreenCallback(8, listenerRef)
                    interstitialAd.onPaidEventListener = D_2(11, this, interstitialAd)
                    // Storing the ad in the owner is what makes AdxInterstitialAd.show() find a
                    // ready ad.
                    owner.interstitialAd = interstitialAd
                }
                val listener = listenerRef.get() as AdEventHandler? ?: return
                listener.onLoadFailed()
            }
        }
    }
}
