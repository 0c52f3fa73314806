/*
 * Creates a RewardedAdapter per call for the rewarded ad type; the cast to Map<String, Any> is
 * erased at runtime, so entry types go unchecked here.
 */
package ads.rtb.adapter

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class RewardedAdapterFactory(private val appServices: AppServices) : MediationNetworkInfo(15) {
    override val adType: AdType2 = AdType2.REWARDED

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        testMode: Boolean,
    ): AdController {
        return RewardedAdapter(appServices, payload as Map<String, Any>, testMode)
    }
}
