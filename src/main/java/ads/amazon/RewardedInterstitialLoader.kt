/*
 * Declares rewarded interstitials, sharing AdType.REWARDED with RewardedVideoLoader but told apart
 * by adapterType "rewarded-interstitial"; create casts both maps and returns a
 * RewardedInterstitialAdapter.
 */
package ads.amazon

import ads.model.AdType
import ads.state.AdFormatAdapter
import app.network.NetworkAdapter2

class RewardedInterstitialLoader : NetworkAdapter2(14) {
    override val adType = AdType.REWARDED
    override val implementationId = "HB_LOADER"
    override val adapterType = "rewarded-interstitial"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        autoReloadEnabled: Boolean,
    ): AdFormatAdapter {
        placements as Map<String, Any?>
        payload as Map<String, Any?>
        return RewardedInterstitialAdapter(
            placements = placements,
            payload = payload,
        )
    }
}
