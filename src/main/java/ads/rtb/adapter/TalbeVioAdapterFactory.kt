/*
 * Creates a TalbeVioAdapter per call for the MANUAL_NEWS ad type; placements are ignored and the
 * payload cast to Map<String, Any> leaves entry types unchecked at runtime.
 */
package ads.rtb.adapter

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class TalbeVioAdapterFactory(private val appServices: AppServices) : MediationNetworkInfo(15) {
    override val adType: AdType2 = AdType2.MANUAL_NEWS

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        testMode: Boolean,
    ): AdController {
        return TalbeVioAdapter(appServices, payload as Map<String, Any>, testMode)
    }
}
