/*
 * Builds the Fyber banner controller: create ignores payload and isWarmUp and wraps
 * FyberUtils.network and the placements in a FyberBannerAd.
 */
package ads.adapters

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import fyber.FyberUtils

class BannerAdFactory : MediationNetworkInfo(6) {
    override val adType: AdType2
        get() = AdType2.BANNER

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        isWarmUp: Boolean,
    ): AdController = FyberBannerAd(FyberUtils.network, placements)
}
