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
        placements: Map<String, String>,
        payload: Map<String, String>,
        skipAllowed: Boolean,
    ): AdLoader {
        return MobvistaRewardedBidder(placements = placements)
    }
}
