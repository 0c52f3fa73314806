/*
 * Builds a SuperAwesome ad controller from t and hands it the placements map: 0 gives a banner, 1
 * an interstitial, and any other value a rewarded one.
 */
package superawesome.ads

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType2

class AdapterFactory(val t: Int) : MediationNetworkInfo(25) {
    override fun create(
        placements: Map<*, *>,
        mediationNetworkSettings: Map<*, *>,
        enhancedModeSupport: Boolean
    ) : AdController {
        return when(t){
            0 ->BannerAdapter(placements)
            1 ->InterstitialAdapter(placements)
            else ->RewardedAdapter(placements)
        }
    }
    /**
     * adType has its own mapping: 1 and 2 give interstitial and rewarded, and every other value, 0
     * included, gives banner.
     */
    override val adType: AdType2 = when (t) {
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }
}
