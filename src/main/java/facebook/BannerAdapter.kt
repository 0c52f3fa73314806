/*
 * Builds a FacebookBannerAd for each banner request, with no capabilities and reuse turned off.
 */
package facebook

import ads.AppServices
import ads.model.AdData
import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

class BannerAdapter(
    val appServices: AppServices
) : NetworkAdapter2(29) {
    override val adType: AdType = AdType.BANNER
    override val adapterType: String = "banner"

    override fun create(
        unitIds: Map<*, *>,
        payload: Map<*, *>,
        loadOnly: Boolean
    ): AdLoader {
        // These casts check only that each argument is a Map, because entry types are erased, so a
        // wrong entry fails later when it is read.
        unitIds as Map<String, String>
        payload as Map<String, AdData>
        return FacebookBannerAd(
            appServices = appServices,
            placements = unitIds,
            payload = payload,
            adInfo = null,
            reusable = false
        )
    }
}
