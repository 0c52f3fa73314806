/*
 * Builds a fresh PangleBannerAdapter on every create call, from the given placements and the one
 * AppServices held by the factory. The adapter keeps its default refreshable setting.
 */
package ads.banner2

import ads.AppServices
import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

/** Factory for creating Pangle banner adapter instances. */
class BannerAdFactory(private val appServices: AppServices) : NetworkAdapter2(11) {
    override val adType = AdType2.BANNER
    override val adapterType = "banner"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        sized: Boolean,
    ): AdLoader = PangleBannerAdapter(
        placements,
        appServices
    )
}
