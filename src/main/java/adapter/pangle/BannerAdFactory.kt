/*
 * Builds Pangle banner loaders tagged as the "banner" adapter type, passing the AppServices and
 * placement map through to PangleBannerAdapter.
 */
package adapter.pangle

import ads.AppServices
import ads.model.AdType2
import ads.state.AdLoader

class BannerAdFactory(private val appServices: AppServices) : AdFactory() {
    override val adapterType: String = "banner"

    override val adType: AdType2 = AdType2.BANNER

    override fun create(placements: Map<*, *>, payload: Map<*, *>, enabled: Boolean): AdLoader =
            PangleBannerAdapter(creativeApi, this.enabled, appServices, placements)
}
