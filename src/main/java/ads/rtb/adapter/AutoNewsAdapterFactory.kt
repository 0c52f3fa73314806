/*
 * Builds a fresh controller for the auto-news ad type from the payload and test flag each time;
 * the placements map is never read.
 */
package ads.rtb.adapter

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class AutoNewsAdapterFactory(private val appServices: AppServices) : MediationNetworkInfo(15) {
    override val adType: AdType2 = AdType2.AUTO_NEWS

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        testMode: Boolean,
    ): AdController {
        return AdapterImpl3(appServices, payload, testMode)
    }
}
