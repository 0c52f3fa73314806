/*
 * Creates Pangle full-screen adapters for a variant fixed at construction. init derives the adType
 * and adapterType labels from the variant, and create builds a new matching adapter from
 * placements on each request.
 */
package ads.banner2

import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

/** Factory for creating Pangle adapter instances. */
class PangleAdFactory(private val variant: Int) : NetworkAdapter2(11) {
    override val adType: AdType2
    override val adapterType: String

    init {
        // Both vals have no initializer, so every branch must assign each one exactly once.
        // Variants outside 0 to 2 take the interstitial labels.
        when (variant) {
            0 -> {
                adType = AdType2.INTERSTITIAL
                adapterType = "interstitial"
            }
            1 -> {
                adType = AdType2.REWARDED
                adapterType = "video"
            }
            // Variant 2 shares the REWARDED type with variant 1 but is told apart by its
            // adapterType string.
            2 -> {
                adType = AdType2.REWARDED
                adapterType = "rewarded-interstitial"
            }
            else -> {
                adType = AdType2.INTERSTITIAL
                adapterType = "interstitial"
            }
        }
    }

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        sized: Boolean,
    ): AdLoader = when (variant) {
        0 -> PangleInterstitialAdapter(placements)
        1 -> PangleRewardedAdapter(placements)
        2 -> PangleRewardedInterstitialAdapter(placements)
        else -> PangleInterstitialAdapter(placements)
    }
}
