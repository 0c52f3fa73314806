/*
 * Registers Mobvista interstitials with the network adapter base, building a
 * MobvistaInterstitialAdapter from the placement map for the interstitial ad type.
 */
package ads.adapter

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

internal class InterstitialAdapterFactory : NetworkAdapter2(4) {
    override val adType: AdType = AdType.INTERSTITIAL
    override val adapterType: String = "interstitial"

    /**
     * The payload and debug arguments are ignored. The unchecked placement cast defers any type
     * error until an entry is read.
     */
    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdLoader = MobvistaInterstitialAdapter(placements as Map<String, String>)
}
