package ads.facebook

import ads.AppServices
import ads.state.AdLoader
import ads.model.AdType2

/**
 * Banners built here always get closable = true, because the default is kept.
 */
class FacebookBannerFactory(private val appServices: AppServices) : BaseAdFactory(0) {

    override val adType = AdType2.BANNER
    override val adapterType = "banner"

    override fun create(
        placements: Map<String, String>,
        payload: Map<String, Any?>,
        realDataCollectorNeeded: Boolean
    ): AdLoader {
        return FacebookBannerAd(placements, payload, appServices)
    }
}
