/*
 * Creates a new DreamBubbleAdapter per call for the dream-bubble ad type; the payload and test
 * flag pass through unchanged and placements are unused.
 */
package ads.rtb.adapter

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class DreamBubbleAdapterFactory(private val appServices: AppServices) : MediationNetworkInfo(15) {
    override val adType: AdType2 = AdType2.DREAM_BUBBLE

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        testMode: Boolean,
    ): AdController {
        return DreamBubbleAdapter(appServices, payload, testMode)
    }
}
