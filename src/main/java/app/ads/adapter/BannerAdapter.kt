/*
 * Registers the banner format under the key "banner" and builds an always-enabled MobvistaBannerAd
 * from the placement map, ignoring payload and skipAllowed.
 */
package app.ads.adapter

import app.network.NetworkAdapter2
import ads.model.AdType2
import ads.state.AdLoader

internal class BannerAdapter : NetworkAdapter2(3) {
    override val adType: AdType2
        get() = AdType2.BANNER

    override val adapterType: String
        get() = "banner"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        skipAllowed: Boolean,
    ): AdLoader {
        placements as Map<String, String>
        return MobvistaBannerAd(placements, true)
    }
}
