/*
 * Declares the banner format and its ids for the "HB_LOADER" implementation, and create narrows
 * the untyped maps and builds an AmazonBannerAdapter from them.
 */
package ads.amazon

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

class BannerLoader : NetworkAdapter2(14) {
    override val adType = AdType.BANNER
    override val implementationId = "HB_LOADER"
    override val adapterType = "banner"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        autoReloadEnabled: Boolean,
    ): AdLoader {
        // These casts are unchecked, so they never fail here; a non-String key would only surface
        // when the adapter reads the map.
        placements as Map<String, Any?>
        payload as Map<String, Any?>
        return AmazonBannerAdapter(placements, payload)
    }
}
