/*
 * Drops a UnityRewardedAd's ad and marks it expired when the SDK expires the same instance that
 * object still holds.
 */
package app.ads.unity

import com.unity3d.ads.AdExpiredListener
import com.unity3d.ads.RewardedAd
import java.lang.ref.WeakReference

class RewardedExpiryListener(private val adRef: WeakReference<UnityRewardedAd>) : AdExpiredListener<RewardedAd> {
    override fun onAdExpired(ad: RewardedAd) {
        adRef.get()?.takeIf { it.rewardedAd === ad }?.apply {
            rewardedAd = null
            expired = true
        }
    }
}
