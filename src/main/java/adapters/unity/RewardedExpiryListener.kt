/*
 * On a Unity expiry event, clears the adapter's rewarded ad and sets its expired flag, but only
 * when the adapter is still reachable and holds that same instance.
 */
package adapters.unity

import com.unity3d.ads.AdExpiredListener
import com.unity3d.ads.RewardedAd
import java.lang.ref.WeakReference

class RewardedExpiryListener(
    private val adRef: WeakReference<UnityRewardedAdapter>
) : AdExpiredListener<RewardedAd> {

    override fun onAdExpired(ad: RewardedAd) {
        val adapter = adRef.get()
        if (adapter != null && adapter.rewardedAd === ad) {
            adapter.rewardedAd = null
            adapter.expired = true
        }
    }
}
