/*
 * Declares REWARDED as its ad type and creates a new RewardedAdController from each placement map.
 */
package app.moloco

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class RewardedAdFactory : MediationNetworkInfo(13) {
    override val adType: AdType2 = AdType2.REWARDED

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        timeoutEnabled: Boolean
    ): AdController {
        // Only the Map type is checked at runtime. The statement smart-casts placements for the
        // return line.
        placements as Map<String, String>
        return RewardedAdController(placements)
    }
}
