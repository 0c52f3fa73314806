/*
 * Turns an integer variant into a Dorlebex ad type and a matching ad controller built from the
 * placements map.
 */
package app.ads.dorlebex

import ads.api.AdController
import ads.model.AdType2
import com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexFactory

class DorlebexAdFactory(val variant: Int) : DorlebexFactory() {

    /**
     * 1 reports INTERSTITIAL, 2 REWARDED, and any other value BANNER.
     */
    override val adType: AdType2
        get() = when (variant) {
            1 -> AdType2.INTERSTITIAL
            2 -> AdType2.REWARDED
            else -> AdType2.BANNER
        }

    override fun create(
        placements: Map<String, Any?>,
        payload: Map<String, Any?>,
        removeBanner: Boolean
    ): AdController {
        // Only placements is read here. 1 builds an interstitial, 0 a banner, and any other value,
        // 2 included, a rewarded handler.
        return when (variant) {
            1 -> DorlebexInterstitialHandler(placements)
            0 -> DorlebexBannerAd(placements)
            else -> DorlebexRewardedHandler(placements)
        }
    }
}
