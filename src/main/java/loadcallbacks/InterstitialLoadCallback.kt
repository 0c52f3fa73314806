package loadcallbacks

import ads.gam.CallbackRunnable
import ads.gam.GamInterstitialAd
import ads.gam.InterstitialPaidEventListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import networkad.LoadListener
import networkad.NetworkAd

/**
 * Load callback of a GAM interstitial (kind 4, the only one created): keeps the loaded ad on the
 * adapter with its paid-event listener, and hands the outcome to the adapter's thread as
 * CallbackRunnable kind 7 (loaded) or 8 (failed).
 */
class InterstitialLoadCallback(@JvmField val ad: NetworkAd, @JvmField val listener: LoadListener, @JvmField val kind: Int) : AdManagerInterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        val adapter = this.ad as GamInterstitialAd
        adapter.interstitialAd = ad
        ad.onPaidEventListener = InterstitialPaidEventListener(adapter)
        adapter.post(CallbackRunnable(7, this, ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        ad.post(CallbackRunnable(8, this, error))
    }
}
