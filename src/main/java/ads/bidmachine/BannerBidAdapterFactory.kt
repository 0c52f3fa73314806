/*
 * Builds BidMachine banner adapters for the mediation layer. It reports BANNER as the ad type and
 * passes the app services, the placements and the non-contextual flag to BidmachineBannerAdapter.
 */
package ads.bidmachine

import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices
import ads.state.BannerAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineBannerAdapter

class BannerBidAdapterFactory(
    private val appServices: AppServices,
) : MediationNetworkInfo(2) {

    override val adType: AdType2
        get() = AdType2.BANNER

    override fun create(
        placements: Map<*, *>,
        extras: Map<*, *>,
        nonContextual: Boolean,
    ): BannerAdapter {
        // Placements and the flag are passed on; extras play no part.
        return BidmachineBannerAdapter(appServices, placements as Map<String, Any?>, nonContextual)
    }
}
