/*
 * Registers banners under the type "banner" and creates an AdxAdapter for each placement. Its
 * casts are unchecked, so wrong key or value types only fail later, inside AdxAdapter.
 */
package ads.fullscreen

import ads.model.AdType2
import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2

internal class BannerAdapter(private val appServices: AppServices) : NetworkAdapter2(10) {
    override val adType = AdType2.BANNER

    override val adapterType = "banner"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        noPersonalizedAds: Boolean
    ): AdLoader {
        placements as Map<String, Any>
        payload as Map<String, Any>
        return AdxAdapter(appServices, noPersonalizedAds, placements, payload)
    }

}
