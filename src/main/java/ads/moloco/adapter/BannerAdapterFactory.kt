/*
 * Registers the banner format with the network adapter framework. It builds a BannerAdapter from
 * each placement map, always persistent and with refresh left at its default of true.
 */
package ads.moloco.adapter

import ads.AppServices
import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

class BannerAdapterFactory(
    private val appServices: AppServices
) : NetworkAdapter2(5) {

    override val adType: AdType2 = AdType2.BANNER

    override val adapterType: String = "banner"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        isAdaptive: Boolean
    ): AdLoader {
        placements as Map<String, Any>
        return BannerAdapter(appServices, placements, true)
    }
}
