/*
 * Creates a MobvistaRewardedAd for the rewarded ad type, casting the placement map to string keys
 * and values.
 */
package ads.mobvista

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class MobvistaRewardedFactory : MediationNetworkInfo(11) {
    override val adType = AdType2.REWARDED

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdController = MobvistaRewardedAd(placements as Map<String, String>)
}
