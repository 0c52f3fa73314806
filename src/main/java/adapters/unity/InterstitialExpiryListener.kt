/*
 * On a Unity expiry event, clears the adapter's interstitial and sets its expired flag, but only
 * when the adapter is still reachable and holds that exact ad instance.
 */
package adapters.unity

import com.unity3d.ads.AdExpiredListener
import com.unity3d.ads.InterstitialAd
import java.lang.ref.WeakReference

class InterstitialExpiryListener(
    private val adRef: WeakReference<UnityInterstitialAdapter>
) : AdExpiredListener<InterstitialAd> {

    override fun onAdExpired(ad: InterstitialAd) {
        val adapter = adRef.get()
        if (adapter != null && adapter.interstitialAd === ad) {
            adapter.interstitialAd = null
            adapter.expired = true
        }
    }
}
