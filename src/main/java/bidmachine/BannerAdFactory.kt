/*
 * Supplies banner ad loaders: each create call pairs the held AppServices with the ad unit map in
 * a new BidmachineBannerAdapter.
 */
package bidmachine

import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineBannerAdapter

internal class BannerAdFactory(
    private val appServices: AppServices
) : NetworkAdapter2(21) {

    override val adType: AdType2 get() = AdType2.BANNER

    override val adapterType: String get() = "banner"

    override fun create(
        adUnit: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdLoader {
        // payload and enabled are not used; only the ad unit map reaches the adapter.
        return BidmachineBannerAdapter(appServices, adUnit as Map<String, Any?>)
    }
}
