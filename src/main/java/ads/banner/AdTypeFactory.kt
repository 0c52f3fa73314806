/*
 * Selects one ad format by an integer variant, exposes it as adType, and builds the matching
 * controller on each create call.
 */
package ads.banner

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType2

/**
 * Creates the [AdController] for this factory's [adType]:
 * - [AdType2.BANNER]       → [BigoBannerAdapter]
 * - [AdType2.INTERSTITIAL] → [InterstitialHolder]
 * - [AdType2.REWARDED]     → [RewardAdHolder]
 */
class AdTypeFactory(val variant: Int) : MediationNetworkInfo(3) {
    override val adType: AdType2
    init {
        // Any variant other than 0, 1 or 2 reports BANNER.
        adType = when (variant) {
            0 -> AdType2.BANNER
            1 -> AdType2.INTERSTITIAL
            2 -> AdType2.REWARDED
            else -> AdType2.BANNER
        }
    }

    /**
     * Only placements is passed on, and extras and isTestMode are not read; each call returns a
     * new controller.
     */
    override fun create(placements: Map<*, *>, extras: Map<*, *>, isTestMode: Boolean): AdController {
        when (variant) {
            0 -> return BigoBannerAdapter(placements)
            1 -> return InterstitialHolder(placements)
            else -> return RewardAdHolder(placements)
        }
    }
}
