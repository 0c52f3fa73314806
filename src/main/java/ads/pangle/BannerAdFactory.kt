/*
 * Produces banner controllers: each create call builds a BannerAdapter from the inherited creative
 * API and adaptive flag, the app services and the placement map.
 */
package ads.pangle

import ads.api.AdController
import ads.model.AdType2
import ads.AppServices

class BannerAdFactory(private val appServices: AppServices) : BaseAdFactory() {
    override val adType: AdType2 = AdType2.BANNER
    override fun create(placements: Map<*, *>, appData: Map<*, *>, isCustomOrientation: Boolean): AdController {
        return BannerAdapter(creativeApi, adaptive, appServices, placements)
    }
}
