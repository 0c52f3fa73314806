/*
 * Follows the same pattern as VungleAdapterFactory with fewer codes, passing 26 to
 * NetworkAdapter2. Code 0 gives an always-enabled banner, 1 an interstitial, and 2 a rewarded
 * adapter. Any other code gives the rewarded-interstitial adapter, while its label and type fall
 * back to banner.
 */
package vungle

import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

class VungleLegacyAdapterFactory(private val formatType: Int) : NetworkAdapter2(26) {

    override val adapterType: String = when (formatType) {
        1 -> "interstitial"
        2 -> "video"
        3 -> "rewarded-interstitial"
        else -> "banner"
    }

    override val adType: AdType2 = when (formatType) {
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        3 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        forceLoad: Boolean
    ): AdLoader {
        placements as Map<String, Any?>
        return when (formatType) {
            // true makes isEnabled return true; the adaptive flag keeps its false default.
            0 -> VungleAdaptiveBannerAdapter(true, placements)
            1 -> VungleInterstitialAdapter2(placements)
            2 -> VungleHbRewardedAdapter(placements)
            else -> VungleHbRewardedInterstitialAdapter(placements)
        }
    }
}
