/*
 * Turns an integer ad type into one of three InMobi ad controllers and reports the matching
 * AdType2. The type is fixed in the constructor, so adType and create agree for the values 0, 1
 * and 2. The same shared services, placements and consent flag are handed to whichever controller
 * is built.
 */
package ads.inmobi

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class AdProviderFactory(
    appServices: AppServices,
    adType: Int
) : MediationNetworkInfo(9) {

    /**
     * Passed unchanged to each controller built by create.
     */
    private val adExternalDependencies = appServices

    // 0 = banner, 1 = interstitial, 2 = rewarded
    private val type = adType

    /**
     * Any value other than 1 or 2, including 0 and negatives, reports BANNER.
     */
    override val adType: AdType2 get() {
        return when (type) {
            1 -> AdType2.INTERSTITIAL
            2 -> AdType2.REWARDED
            else -> AdType2.BANNER
        }
    }

    override fun create(placements: Map<*, *>, mediationConstants: Map<*, *>, hasUserConsent: Boolean): AdController {
        // Any type other than 0 or 1 builds a rewarded controller; for example, type 3 yields a
        // RewardedAd2.
        return when (type) {
            0 -> {
                BannerAd2(
                    adExternalDependencies,
                    placements,
                    hasUserConsent
                )
            }

            1 -> {
                InterstitialAd2(
                    adExternalDependencies,
                    placements,
                    hasUserConsent
                )
            }

            else -> {
                RewardedAd2(
                    adExternalDependencies,
                    placements,
                    hasUserConsent
                )
            }
        }
    }
}
