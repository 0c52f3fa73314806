/*
 * Builds Facebook full-screen ad controllers for the mediation layer. The constructor's variant
 * picks both the reported ad type and the controller class. Variant 0 reports INTERSTITIAL and
 * creates FacebookInterstitialAd, and variant 1 reports REWARDED and creates
 * FacebookRewardedVideoAd.
 */
package app.ads.facebook

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class AdFactory(private val variant: Int) : MediationNetworkInfo(4) {
    private val type: AdType2 = when (variant) {
        1 -> AdType2.REWARDED
        else -> AdType2.INTERSTITIAL
    }

    override fun create(
        placementDataMap: Map<*, *>,
        networkConfiguration: Map<*, *>,
        cascadeMode: Boolean
    ): AdController? {
        // Only the Map part of this cast is checked at runtime, because the key and value type
        // arguments are erased; the smart cast lets the map be passed to the constructors.
        placementDataMap as Map<String?, Any?>
        return when (variant) {
            0 -> FacebookInterstitialAd(placementDataMap)
            else -> FacebookRewardedVideoAd(placementDataMap)
        }
    }

    override val adType: AdType2
        get() = when (variant) {
            0 -> type
            else -> type
        }
}
