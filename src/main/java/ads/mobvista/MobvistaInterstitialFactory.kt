/*
 * Creates a MobvistaInterstitialAd for the interstitial ad type, casting the placement map to
 * string keys and values.
 */
package ads.mobvista

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class MobvistaInterstitialFactory : MediationNetworkInfo(11) {
    override val adType = AdType2.INTERSTITIAL

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdController = MobvistaInterstitialAd(placements as Map<String, String>)
}
