/*
 * Each create call builds a new BannerAdLoader2 from the placements map alone; payload and
 * noProvider are not used.
 */
package ads.bidding

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType2

class BannerAdFactory : MediationNetworkInfo(23) {

    override val adType: AdType2 = AdType2.BANNER

    override val implementationId: String = "HB_PRE_LOADER"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, noProvider: Boolean): AdController {
        return BannerAdLoader2(placements)
    }
}
