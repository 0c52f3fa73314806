package loadcallbacks

import ads.gam.CallbackRunnable
import ads.gam.GamRewardedAd
import ads.gam.RewardedPaidEventListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import networkad.LoadListener
import networkad.NetworkAd

/**
 * Load callback of a GAM rewarded ad (kind 4, the only one created): keeps the loaded ad on the
 * adapter with its paid-event listener, and hands the outcome to the adapter's thread as
 * CallbackRunnable kind 0 (loaded) or 1 (failed).
 */
class RewardedLoadCallback(@JvmField val ad: NetworkAd, @JvmField val listener: LoadListener, @JvmField val kind: Int) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        val adapter = this.ad as GamRewardedAd
        adapter.rewardedAd = ad
        ad.onPaidEventListener = RewardedPaidEventListener(adapter)
        adapter.post(CallbackRunnable(0, this, ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        ad.post(CallbackRunnable(1, this, error))
    }
}
