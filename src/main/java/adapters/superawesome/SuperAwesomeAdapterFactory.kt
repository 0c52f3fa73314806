/*
 * Maps a numeric ad type id to the format the SuperAwesome network adapter reports and to the
 * loader that create builds: id 0 gives banner, 1 gives interstitial and 2 gives rewarded. Unlike
 * the AppLovin factory, it passes the placement map on untyped, because these adapters accept
 * Map<*, *>.
 */
package adapters.superawesome

import ads.model.AdType
import ads.network.NetworkAdapter
import ads.state.AdLoader

class SuperAwesomeAdapterFactory(
    private val adTypeId: Int
) : NetworkAdapter(19) {

    override val adType: AdType
    override val adapterType: String

    init {
        when (adTypeId) {
            1 -> {
                adType = AdType.INTERSTITIAL
                adapterType = "interstitial"
            }
            2 -> {
                adType = AdType.REWARDED
                adapterType = "video"
            }
            else -> {
                adType = AdType.BANNER
                adapterType = "banner"
            }
        }
    }

    override fun create(
        placementData: Map<*, *>,
        payload: Map<*, *>,
        isDryRun: Boolean
    ): AdLoader =
        when (adTypeId) {
            0 -> SuperAwesomeBannerAdapter(placementData)
            1 -> SuperAwesomeInterstitialAdapter(placementData)
            else -> SuperAwesomeRewardedAdapter(placementData)
        }

}
