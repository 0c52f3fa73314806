/*
 * Builds interstitial controllers: create passes the services, the untyped placement and payload
 * maps and the debug flag to AdMobInterstitialAdapter, with enabled false and no creative info.
 */
package admob

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class InterstitialAdFactory(private val appServices: AppServices) : MediationNetworkInfo(14) {
    override val adType: AdType2 = AdType2.INTERSTITIAL

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdController {
        return AdMobInterstitialAdapter(appServices, placements, payload, false, null, debug)
    }
}
