/*
 * Creates a new BannerAdapter for each request of the banner ad type, passing through the payload
 * and test flag and ignoring the placements map.
 */
package ads.rtb.adapter

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class BannerAdapterFactory(private val appServices: AppServices) : MediationNetworkInfo(15) {
    override val adType: AdType2 = AdType2.BANNER

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        testMode: Boolean,
    ): AdController {
        return BannerAdapter(appServices, payload, testMode)
    }
}
