/*
 * Maps a numeric variant to a HyBid-backed ad adapter: the variant picks both the ad type this
 * factory reports and the adapter class that create builds from the placement map.
 */
package app.verve

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType

internal class VerveAdFactory(
    private val variant: Int
) : MediationNetworkInfo(28) {

    override val adType: AdType = when (variant) {
        1 -> AdType.INTERSTITIAL
        2 -> AdType.REWARDED
        else -> AdType.BANNER
    }

    override fun create(
        placements: Map<*, *>,
        technicalData: Map<*, *>,
        simpleFractionClamped: Boolean
    ): AdController {
        // Unchecked cast: from here on the map is treated as String-keyed, and its entries are not
        // checked.
        placements as Map<String, Any?>
        return when (variant) {
            0 -> VerveBannerAd(placements)
            1 -> VerveInterstitialAd(placements)
            else -> VerveRewardedAd(placements)
        }
    }
}
