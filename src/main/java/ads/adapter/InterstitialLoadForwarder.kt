package ads.adapter

import adapters.unity.InterstitialExpiryListener
import adapters.unity.UnityInterstitialAdapter
import com.unity3d.ads.InterstitialAd
import com.unity3d.ads.LoadListener
import com.unity3d.ads.UnityAdsError
import java.lang.ref.WeakReference

/**
 * Load listener of the Unity interstitial adapter, as the rewarded and banner loads have theirs in
 * AdEventForwarder: a loaded ad is stored and watched for expiry, a failed load reports the mapped
 * error. Nothing happens once the adapter is collected.
 */
class InterstitialLoadForwarder(val adType: Int, private val ownerRef: WeakReference<UnityInterstitialAdapter>) : LoadListener {
    override fun onAdLoaded(loadedAd: Any?, error: UnityAdsError?) {
        val adapter = ownerRef.get() ?: return
        val ad = loadedAd as InterstitialAd?
        adapter.interstitialAd = ad
        if (ad != null) {
            adapter.expired = false
            ad.setOnAdExpired(InterstitialExpiryListener(ownerRef))
            adapter.callback?.onLoaded()
        } else {
            adapter.callback?.onLoadFailed(adapter.errorMapper.map(error?.code, error?.message))
        }
    }
}
