/*
 * Tells the network layer that it provides rewarded loaders, under the adapter type video, and
 * builds each one as a FullScreenAdAdapter over the given placement map.
 */
package ads.amazon2

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

class RewardedAdapterFactory : NetworkAdapter2(15) {
    override val implementationId: String = "HB_PRE_LOADER"
    override val adType: AdType = AdType.REWARDED
    override val adapterType: String = "video"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdLoader = FullScreenAdAdapter(
        type = 1,
        placements = (placements as Map<String, Any>)
    )
}
