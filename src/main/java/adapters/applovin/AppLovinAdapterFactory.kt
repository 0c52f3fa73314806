package adapters.applovin

import ads.model.AdType
import ads.network.NetworkAdapter
import ads.state.AdLoader

class AppLovinAdapterFactory(
    private val adTypeId: Int
) : NetworkAdapter(18) {

    private val adType: AdType
    private val adapterType: String

    /**
     * Id 1 maps to interstitial, 2 to rewarded with adapter type "video", any other id to banner.
     */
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

    override fun getAdType(): AdType = adType

    override fun getAdapterType(): String = adapterType

    override fun create(
        placementData: Map<String, Any?>,
        payload: Map<String, Any?>,
        isDryRun: Boolean
    ): AdLoader =
        when (adTypeId) {
            // Ids 0, 1 and 2 match the banner, interstitial and rewarded choices made in init; the
            // banner keeps isEnabled false.
            0 -> AppLovinBannerAdapter(placementData)
            1 -> AppLovinInterstitialAdapter(placementData)
            else -> AppLovinRewardedAdapter(placementData)
        }

}
