/*
 * Declares BANNER as its ad type and creates a new BannerAd2 from each placement map it receives.
 */
package app.moloco

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class BannerAdFactory : MediationNetworkInfo(13) {
    override val adType: AdType2 = AdType2.BANNER

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        timeoutEnabled: Boolean
    ): AdController {
        // Checks only that the value is a Map, since type arguments are erased, and smart-casts
        // placements for the return.
        placements as Map<String, String>
        return BannerAd2(placements)
    }
}
