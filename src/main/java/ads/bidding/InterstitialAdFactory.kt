/*
 * Each create call returns a TypedAdLoader built with type 0 from the placements map; payload and
 * noProvider are ignored.
 */
package ads.bidding

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType2

internal class InterstitialAdFactory : MediationNetworkInfo(23) {

    override val adType: AdType2 = AdType2.INTERSTITIAL

    override val implementationId: String = "HB_PRE_LOADER"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, noProvider: Boolean): AdController {
        return TypedAdLoader(0, placements)
    }
}
