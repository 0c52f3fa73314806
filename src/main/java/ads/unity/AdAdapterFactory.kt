/*
 * Maps an integer type to a Unity ad kind: 0 builds a banner, 1 an interstitial and 2 a rewarded
 * ad, and adType reports the matching AdType2 for those three values.
 */
package ads.unity

import ads.api.AdController
import ads.model.AdType2
import ads.applovin.MediationNetworkInfo

class AdAdapterFactory(val type: Int) : MediationNetworkInfo(24) {
    override val adType: AdType2 =
        when (type) {
            1 -> AdType2.INTERSTITIAL
            2 -> AdType2.REWARDED
            else -> AdType2.BANNER
        }

    override fun create(placements: Map<*, *>, options: Map<*, *>, logEvent: Boolean): AdController =
        when (type) {
            0 -> UnityBannerAd(placements)
            1 -> UnityInterstitialAd(placements)
            else -> UnityRewardedAd(placements)
        }
}
