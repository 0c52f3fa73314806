/*
 * Registers Mobvista banners with the network adapter base, turning a placement map into a
 * MobvistaBannerAdapter for the banner ad type.
 */
package ads.adapter

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

internal class BannerAdapterFactory : NetworkAdapter2(4) {
    override val adType: AdType = AdType.BANNER
    override val adapterType: String = "banner"

    /**
     * Only the placement map is used. The cast to Map<String, String> is unchecked, so a
     * non-String entry only fails when it is later read.
     */
    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdLoader = MobvistaBannerAdapter(placements as Map<String, String>)
}
