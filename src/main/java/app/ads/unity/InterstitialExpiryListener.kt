/*
 * Drops an interstitial adapter's ad and marks it expired, but only when the SDK expires the same
 * instance the adapter still holds.
 */
package app.ads.unity

import com.unity3d.ads.AdExpiredListener
import com.unity3d.ads.InterstitialAd
import java.lang.ref.WeakReference

class InterstitialExpiryListener(private val adRef: WeakReference<InterstitialAdapter>) : AdExpiredListener<InterstitialAd> {
    override fun onAdExpired(ad: InterstitialAd) {
        adRef.get()?.takeIf { it.interstitialAd === ad }?.apply {
            interstitialAd = null
            expired = true
        }
    }
}
