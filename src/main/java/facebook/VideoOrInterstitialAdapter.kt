/*
 * Acts as the adapter for both rewarded and interstitial ads, selected by variant at construction.
 */
package facebook

import ads.model.AdData
import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

class VideoOrInterstitialAdapter(
    val variant: Int
) : NetworkAdapter2(29) {
    override val adType: AdType

    override val adapterType: String

    init {
        // Variant 1 gives REWARDED and "video"; every other value, including 0, gives INTERSTITIAL
        // and "interstitial".
        when (variant) {
            1 -> {
                adType = AdType.REWARDED
                adapterType = "video"
            }
            else -> {
                adType = AdType.INTERSTITIAL
                adapterType = "interstitial"
            }
        }
    }

    override fun create(
        unitIds: Map<*, *>,
        payload: Map<*, *>,
        loadOnly: Boolean
    ): AdLoader {
        unitIds as Map<String, String>
        // Only variant 0 creates an interstitial; any other variant creates a FacebookRewardedAd
        // from the same unit ids.
        when (variant) {
            0 -> return FacebookInterstitialAd(unitIds)
            else -> return FacebookRewardedAd(unitIds)
        }
    }
}
