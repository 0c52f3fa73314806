/*
 * Registers the interstitial format under the key "interstitial" and builds a
 * MobvistaInterstitialBidder from the placement map; payload and skipAllowed are not passed on.
 */
package app.ads.adapter

import app.network.NetworkAdapter2
import ads.model.AdType2
import ads.state.AdLoader

internal class InterstitialAdapter : NetworkAdapter2(3) {
    override val adType: AdType2
        get() = AdType2.INTERSTITIAL

    override val adapterType: String
        get() = "interstitial"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        skipAllowed: Boolean,
    ): AdLoader {
        placements as Map<String, String>
        return MobvistaInterstitialBidder(placements = placements)
    }
}
