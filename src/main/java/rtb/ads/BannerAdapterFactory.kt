/*
 * Provides BANNER loaders under the adapter type "banner". Each create() call builds a new
 * BannerAdapter that is not skippable, using its default.
 */
package rtb.ads

import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2

internal class BannerAdapterFactory(private val appServices: AppServices) : NetworkAdapter2(8) {
    override val adType: AdType2 = AdType2.BANNER
    override val adapterType: String = "banner"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, isTestMode: Boolean): AdLoader {
        return BannerAdapter(appServices, payload, isTestMode)
    }
}
