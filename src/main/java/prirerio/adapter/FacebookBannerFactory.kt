/*
 * Creates a FacebookBannerAd for each request, passing the unit and config maps plus the app
 * services it reads feature flags from. The boolean argument is ignored.
 */
package prirerio.adapter

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class FacebookBannerFactory(private  val appServices: AppServices) : MediationNetworkInfo(5) {

    override val adType: AdType2 get() = 
        AdType2.BANNER

    override fun create(unitData: Map<*, *>, adConfig: Map<*, *>, ignored: Boolean): AdController =
        FacebookBannerAd(
            appServices, unitData, adConfig,
        )
}
