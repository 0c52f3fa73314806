/*
 * Builds banner controllers for the mediation layer: create casts the untyped placement and
 * payload maps and hands them, the services and the debug flag to AdMobBannerAdapter.
 */
package admob

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class BannerAdFactory(private val appServices: AppServices) : MediationNetworkInfo(14) {
    override val adType: AdType2 = AdType2.BANNER

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdController {
        return AdMobBannerAdapter(appServices, placements as Map<String, String>, payload as Map<String, Any?>, false, null, debug)
    }
}
