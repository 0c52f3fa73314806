/*
 * Turns a format index into an ad type and a Fyber adapter built over the placements map;
 * refreshConfig and shouldForceRefresh are ignored.
 */
package fyber

import ads.api.AdController
import ads.model.AdType2
import ads.applovin.MediationNetworkInfo

// formatIndex: 0 = banner, 1 = interstitial, anything else = rewarded
class AdapterFactory(private val formatIndex: Int,
) : MediationNetworkInfo(7) {
    /**
     * Only 1 and 2 are matched here; every other index, 0 included, reports BANNER.
     */
    override val adType = when (formatIndex) {
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }

    override fun create(
        placements: Map<*, *>,
        refreshConfig: Map<*, *>,
        shouldForceRefresh: Boolean
    ): AdController =
        when (formatIndex) {
            0 -> InlineAdapter(placements)
            1 -> FullscreenAdapter(placements)
            else -> RewardedAdapter(placements)
        }

}
