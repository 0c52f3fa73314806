/*
 * Registers rewarded ads under the key "video" and builds a MobvistaRewardedBidder from the
 * placement map; payload and skipAllowed are not passed on.
 */
package app.ads.adapter

import app.network.NetworkAdapter2
import ads.model.AdType2
import ads.state.AdLoader

internal class RewardedVideoAdapter : NetworkAdapter2(3) {
    override val adType: AdType2
        get() = AdType2.REWARDED

    override val adapterType: String
        get() = "video"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        skipAllowed: Boolean,
    ): AdLoader {
        placements as Map<String, String>
        return MobvistaRewardedBidder(placements = placements)
    }
}
