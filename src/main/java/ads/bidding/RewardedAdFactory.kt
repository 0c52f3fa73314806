/*
 * Each create call returns a TypedAdLoader built with type 1 from the placements map, ignoring
 * payload and noProvider.
 */
package ads.bidding

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType2

internal class RewardedAdFactory : MediationNetworkInfo(23) {

    override val adType: AdType2 = AdType2.REWARDED

    override val implementationId: String = "HB_PRE_LOADER"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, noProvider: Boolean): AdController {
        return TypedAdLoader(1, placements)
    }
}
