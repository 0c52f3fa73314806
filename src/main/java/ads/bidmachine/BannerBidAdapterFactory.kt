package ads.bidmachine

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineBannerAdapter

class BannerBidAdapterFactory(
    private val appServices: AppServices,
) : MediationNetworkInfo(2) {

    /**
     * Must stay BANNER, because create always builds the banner adapter.
     */
    override val adType: AdType2
        get() = AdType2.BANNER

    override fun create(
        placements: Map<*, *>,
        extras: Map<*, *>,
        nonContextual: Boolean,
    ): AdController {
        // Placements and extras are passed on unchanged.
        return BidmachineBannerAdapter(appServices, placements, extras)
    }
}
