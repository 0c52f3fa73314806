/*
 * Tells the network layer that it provides interstitial loaders, and builds each one as a
 * FullScreenAdAdapter with type 0 over the given placement map.
 */
package ads.amazon2

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

class InterstitialAdapterFactory : NetworkAdapter2(15) {
    override val implementationId: String = "HB_PRE_LOADER"
    override val adType: AdType = AdType.INTERSTITIAL
    override val adapterType: String = "interstitial"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdLoader = FullScreenAdAdapter(
        type = 0,
        placements = (placements as Map<String, Any>)
    )
}
