/*
 * Drops a banner adapter's ad and marks it expired when the SDK expires the same banner instance
 * the adapter still holds.
 */
package app.ads.unity

import com.unity3d.ads.AdExpiredListener
import com.unity3d.ads.BannerAd
import java.lang.ref.WeakReference

class BannerExpiryListener(
    private val adRef: WeakReference<BannerAdapter>,
) : AdExpiredListener<BannerAd> {
    override fun onAdExpired(ad: BannerAd) {
        adRef.get()?.takeIf { it.bannerAd === ad }?.apply {
            bannerAd = null
            expired = true
        }
    }
}
