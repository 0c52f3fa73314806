/*
 * Maps an integer type code to a mediation ad format and builds the matching TorneRel adapter from
 * the placement map.
 */
package tornerel

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class TorneRelAdFactory(private val type: Int) : MediationNetworkInfo(27) {

    /**
     * Codes outside 0 to 2 report BANNER as their format.
     */
    override val adType: AdType2 = when (type) {
        0 -> AdType2.BANNER
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }

    override fun create(placements: Map<*, *>, loaderParams: Map<*, *>, ignored: Boolean): AdController {
        return when (type) {
            0 -> TorneRelBannerAdapter(placements)
            1 -> TorneRelInterstitialAdapter(placements)
            2 -> TorneRelRewardedAdapter(placements)
            else -> TorneRelRewardedAdapter(placements)
        }
    }
}
