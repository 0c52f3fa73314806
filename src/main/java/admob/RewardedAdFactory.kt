/*
 * Builds rewarded controllers: create passes the services, the untyped placement and payload maps
 * and the debug flag to RewardedAdWrapper, with enabled false and no creative info.
 */
package admob

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class RewardedAdFactory(private val appServices: AppServices) : MediationNetworkInfo(14) {
    override val adType: AdType2 = AdType2.REWARDED

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdController {
        return RewardedAdWrapper(appServices, placements, payload, false, null, debug)
    }
}
