/*
 * Builds Dorlebex adapters from one type code fixed at construction: 0 gives the banner, 1 the
 * interstitial and 2 the rewarded adapter, reported as "video" with AdType.REWARDED. Each create
 * call returns a new adapter built from the placements map.
 */
package adapter.dorlebex

import ads.state.AdLoader

import com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexFactory

import ads.model.AdType2 as AdType

class DorlebexAdapterFactory(private val type: Int) : DorlebexFactory() {

    override val adapterType: String = when (type) {
        2 -> "video"
        1 -> "interstitial"
        else -> "banner"
    }

    override val adType: AdType = when (type) {
        2 -> AdType.REWARDED
        1 -> AdType.INTERSTITIAL
        else -> AdType.BANNER
    }

    override fun create(placements: Map<*, *>, payload: Map<*, *>, mediation: Boolean): AdLoader {
        return when (type) {
            0 -> DorlebexBannerAdapter(placements)
            1 -> DorlebexInterstitialAdapter(placements)
            else -> DorlebexRewardedAdapter(placements)
        }
    }
}
