/*
 * Tells the network layer that it provides banner loaders, and builds each one as a
 * BannerAdAdapter over the given placement map.
 */
package ads.amazon2

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

class BannerAdapterFactory : NetworkAdapter2(15) {
    override val implementationId: String = "HB_PRE_LOADER"
    override val adType: AdType = AdType.BANNER
    override val adapterType: String = "banner"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdLoader = BannerAdAdapter(placements as Map<String, Any>)
}
