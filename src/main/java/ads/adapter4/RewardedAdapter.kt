package ads.adapter4

import ads.facebook.BaseAdFactory as AdapterFactory
import ads.model.AdType2
import ads.state.AdLoader
import fyber.FyberUtils

class RewardedAdapter : AdapterFactory(1) {

    override val adapterType: String
        get() = "video"

    override val adType: AdType2
        get() = AdType2.REWARDED

    /**
     * The rewarded type is served by FyberRewardedAd; payload and backfillOnly are not used.
     */
    override fun create(placements: Map<*, *>, payload: Map<*, *>, backfillOnly: Boolean): AdLoader =
        FyberRewardedAd(FyberUtils.creativeApi, placements as Map<String, Any>)
}
