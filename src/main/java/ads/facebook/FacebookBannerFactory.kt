/*
 * Builds FacebookBannerAd loaders for the banner type, passing the shared AppServices through and
 * leaving closable at its default of true.
 */
package ads.facebook

import ads.AppServices
import ads.state.AdLoader
import ads.model.AdType2

class FacebookBannerFactory(private val appServices: AppServices) : BaseAdFactory(0) {

    override val adType = AdType2.BANNER
    override val adapterType = "banner"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        realDataCollectorNeeded: Boolean
    ): AdLoader {
        return FacebookBannerAd(placements as Map<String, String>, payload as Map<String, Any?>, appServices)
    }
}
