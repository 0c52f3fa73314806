/*
 * Registers the rewarded format under the adapter type name "video" and builds a
 * MolocoRewardedAdapter from each placement map, treated as a map of strings.
 */
package ads.moloco.adapter

import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

class RewardedAdapterFactory : NetworkAdapter2(5) {

    override val adType: AdType2 = AdType2.REWARDED

    override val adapterType: String = "video"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        isAdaptive: Boolean
    ): AdLoader {
        placements as Map<String, String>
        return MolocoRewardedAdapter(placements)
    }
}
