/*
 * Registers Mobvista rewarded video with the network adapter base, creating a MobvistaRewardedAd
 * from the placement map for the REWARDED type.
 */
package ads.adapter

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

internal class RewardedAdapterFactory : NetworkAdapter2(4) {
    override val adType: AdType = AdType.REWARDED
    /**
     * The adapter type string is "video" even though the ad type is REWARDED.
     */
    override val adapterType: String = "video"

    /**
     * Payload and debug are unused. The unchecked placement cast defers type errors until
     * MobvistaRewardedAd reads its placement map.
     */
    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdLoader = MobvistaRewardedAd(placements as Map<String, String>)
}
