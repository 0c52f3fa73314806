/*
 * Passes 26 to MediationNetworkInfo, marks the ad type as banner, and builds a new
 * TorneRelBannerAdapter on each create call.
 */
package ads.mediation

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class TorneRelBannerAdapterFactory() : MediationNetworkInfo(26) {

    override val adType: AdType2 = AdType2.BANNER

    override fun create(placements: Map<*, *>, payload: Map<*, *>, isColdStart: Boolean): AdController {
        // The generic cast checks no entry types, and payload and isColdStart are ignored.
        placements as Map<String, String>
        return TorneRelBannerAdapter(placements)
    }
}
