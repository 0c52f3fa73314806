/*
 * Creates a FacebookBannerAd on each create call, handing it the shared AppServices and both maps,
 * and always reports BANNER as its ad type.
 */
package app.ads.facebook

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class BannerAdFactory(private val appServices: AppServices) : MediationNetworkInfo(4) {
    override fun create(
        placementDataMap: Map<*, *>,
        networkConfiguration: Map<*, *>,
        cascadeMode: Boolean
    ): AdController? {
        placementDataMap as Map<String?, Any?>
        networkConfiguration as Map<String?, Any?>?
        return FacebookBannerAd(appServices, placementDataMap, networkConfiguration)
    }

    override val adType: AdType2
        get() = AdType2.BANNER
}
