/*
 * Builds the fullscreen ads whose kind is chosen by the constructor's variant number.
 */
package ads2

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class FullscreenAdFactory(
    private val appServices: AppServices,
    private val variant: Int,
) : MediationNetworkInfo(0x13) {

    /**
     * Only variant 1 reports REWARDED; every other value reports INTERSTITIAL.
     */
    override val adType: AdType2 =
        if (variant == 1) AdType2.REWARDED else AdType2.INTERSTITIAL

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        consentGiven: Boolean
    ): AdController {
        // Variant 0 builds an InterstitialAdapter, and any other value, including 1, builds a
        // RewardedAdAdapter.
        return when (variant) {
            0 -> InterstitialAdapter(
                appServices = appServices,
                placements = placements,
                payload = payload,
                consentGiven = consentGiven,
            )
            else -> RewardedAdAdapter(
                appServices = appServices,
                placements = placements,
                payload = payload,
                consentGiven = consentGiven,
            )
        }
    }
}
