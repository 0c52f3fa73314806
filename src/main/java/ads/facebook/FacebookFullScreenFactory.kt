/*
 * Creates full-screen Facebook loaders chosen by kind: kind 0 gives FacebookInterstitialAd with
 * INTERSTITIAL and "interstitial", and kind 1 gives FacebookRewardedAd with REWARDED and "video".
 */
package ads.facebook

import ads.state.AdLoader
import ads.model.AdType2

class FacebookFullScreenFactory(private val kind: Int) : BaseAdFactory(0) {

    override val adType = when (kind) {
        1 -> AdType2.REWARDED
        else -> AdType2.INTERSTITIAL
    }

    override val adapterType = when (kind) {
        1 -> "video"
        else -> "interstitial"
    }

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        realDataCollectorNeeded: Boolean
    ): AdLoader {
        return when (kind) {
            0 -> FacebookInterstitialAd(placements as Map<String, String>)
            else -> FacebookRewardedAd(placements as Map<String, String>)
        }
    }
}
