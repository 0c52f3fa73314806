/*
 * Load callback that AdMobInterstitialAd relies on. A failure is converted and passed to onError.
 * On success it installs the full-screen and paid-event callbacks, stores the ad on the holder,
 * then calls onCompleted. Both references are weak, so a collected holder or listener is skipped
 * silently.
 */
package ads.admob

import admob.listeners.FullScreenCallback
import app.dorsatia.toAdRequestError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.api.AdEventHandler
import java.lang.ref.WeakReference

class InterstitialLoadCallback(
    private val adHolder: WeakReference<AdMobInterstitialAd>,
    private val listenerRef: WeakReference<AdEventHandler>,
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        listenerRef.get()?.onError(error.toAdRequestError())
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        adHolder.get()?.let {
            ad.setFullScreenContentCallback(FullScreenCallback(2, listenerRef))
            ad.setOnPaidEventListener(com.applovin.impl.sdk.ad.e_2(10, this, ad))
            it.interstitialAd = ad
        }
        // This runs even when the holder is gone, so onCompleted can fire with no ad stored.
        listenerRef.get()?.onCompleted()
    }
}
