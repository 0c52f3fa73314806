/*
 * Registers the banner ad type and builds an AdManagerBannerAd from each placement map, payload
 * map and consent flag it receives.
 */
package ads2

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class BannerAdFactory(private val appServices: AppServices) : MediationNetworkInfo(0x13) {

    override val adType: AdType2 = AdType2.BANNER

    /**
     * Returns a new ad for every call, sharing only appServices.
     */
    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        consentGiven: Boolean
    ): AdController {
        return AdManagerBannerAd(
            appServices = appServices,
            placements = placements,
            payload = payload,
            consentGiven = consentGiven,
        )
    }
}
