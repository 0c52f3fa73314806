/*
 * Chooses an AdMob adapter by an integer type code: 0 builds a banner, 1 an interstitial, and any
 * other value the rewarded adapter. Each is built from the same services, placement and extras
 * maps and adaptive flag.
 */
package app.ads5

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class AdAdapterFactory(
    val appServices: AppServices,
    val type: Int
) : MediationNetworkInfo(17) {
    /**
     * Both 0 and any value above 2 resolve to BANNER here.
     */
    val adFormat: AdType2 = when (type) {
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }

    /**
     * Every branch returns adFormat, whatever the type.
     */
    override val adType: AdType2 get() {
        return when (type) {
            0 -> adFormat
            1 -> adFormat
            else -> adFormat
        }
    }

    override fun create(
        placements: Map<*, *>,
        extras: Map<*, *>,
        adaptiveEnabled: Boolean
    ): AdController {
        return when (type) {
            0 -> AdMobBannerAd(appServices, placements, extras, adaptiveEnabled)
            1 -> AdMobInterstitialAd(appServices, placements, extras, adaptiveEnabled)
            else -> AdMobRewardedAdapter(appServices, placements, extras, adaptiveEnabled)
        }
    }
}
