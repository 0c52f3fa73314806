/*
 * Builds full-screen Pangle controllers chosen by id: 0 gives an interstitial and 1 a rewarded ad,
 * with adType set to match.
 */
package ads.pangle

import ads.api.AdController
import ads.model.AdType2

class FullScreenAdFactory(private val id: Int) : BaseAdFactory() {
    override val adType: AdType2 = when (id) {
        1 -> AdType2.REWARDED
        else -> AdType2.INTERSTITIAL
    }

    override fun create(placements: Map<*, *>, appData: Map<*, *>, isCustomOrientation: Boolean): AdController {
        return when (id) {
            0 -> PangleHbInterstitial(creativeApi, adaptive, placements)
            else -> PangleHbRewarded(creativeApi, adaptive, placements)
        }
    }
}
