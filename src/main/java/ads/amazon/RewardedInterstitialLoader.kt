package ads.amazon

import ads.model.AdType
import ads.state.AdFormatAdapter
import app.network.NetworkAdapter2

/**
 * Shares AdType.REWARDED with RewardedVideoLoader. Only adapterType "rewarded-interstitial" tells
 * the two apart.
 */
class RewardedInterstitialLoader : NetworkAdapter2(14) {
    override val adType = AdType.REWARDED
    override val implementationId = "HB_LOADER"
    override val adapterType = "rewarded-interstitial"

    override fun create(
        placements: Map<String, Any?>,
        payload: Map<String, Any?>,
        autoReloadEnabled: Boolean,
    ): AdFormatAdapter {
        return RewardedInterstitialAdapter(
            placements = placements,
            payload = payload,
        )
    }
}
