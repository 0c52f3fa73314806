/*
 * Selects a Pangle fullscreen loader by the constructor's type code. Code 1 reports adapter type
 * "video" with REWARDED, and other codes report "interstitial" with INTERSTITIAL, while create
 * builds PangleInterstitialAdapter for 0 and PangleHbRewardedAdapter for any other code.
 */
package adapter.pangle

import ads.model.AdType2
import ads.state.AdLoader

class FullscreenAdFactory(private val type: Int) : AdFactory() {
    override val adapterType: String = when (type) {
        1 -> "video"
        else -> "interstitial"
    }

    override val adType: AdType2 = when (type) {
        1 -> AdType2.REWARDED
        else -> AdType2.INTERSTITIAL
    }

    override fun create(placements: Map<*, *>, payload: Map<*, *>, enabled: Boolean): AdLoader = when (type) {
        0 -> PangleInterstitialAdapter(creativeApi, this.enabled, placements)
        else -> PangleHbRewardedAdapter(creativeApi, this.enabled, placements)
    }
}
