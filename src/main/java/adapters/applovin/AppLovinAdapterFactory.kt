/*
 * Maps a numeric ad type id to the ad format this network adapter reports and to the loader that
 * create builds for each placement. Id 0 gives banner, 1 gives interstitial and 2 gives rewarded,
 * both in the init block and in create, and every call to create builds a new adapter from the
 * placement map.
 */
package adapters.applovin

import ads.model.AdType
import ads.network.NetworkAdapter
import ads.state.AdLoader

class AppLovinAdapterFactory(
    private val adTypeId: Int
) : NetworkAdapter(18) {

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
    ): AdLoader {
        // The unchecked cast only changes the static type, so the AppLovin adapters, which take
        // Map<String, Any?>, accept the map; no key is checked here.
        placementData as Map<String, Any?>
        return when (adTypeId) {
            0 -> AppLovinBannerAdapter(placementData)
            1 -> AppLovinInterstitialAdapter(placementData)
            else -> AppLovinRewardedAdapter(placementData)
        }
    }

}
