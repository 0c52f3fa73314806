/*
 * Maps an integer type code to a Vungle ad controller and its AdType2, and passes 0 to
 * BaseAdFactory.
 */
package vungle.ads

import ads.api.AdController
import ads.model.AdType2

class VungleAdFactory (val type: Int): BaseAdFactory(0) {
    override fun create(
        vungleData: Map<*, *>,
        unityData: Map<*, *>,
        overridePlayback: Boolean
    ): AdController {
        // Code 0 builds the bidding banner, 1 a standard interstitial, 2 a BillingPreferences, 3 a
        // native ad, and any other value, including 4, a standard rewarded ad.
        return when(type) {
            BID_BANNER -> BidBannerAd(vungleData)
            STANDARD_INTERSTITIAL -> VungleStandardInterstitialAd(vungleData)
            STANDARD_MREC -> BillingPreferences(vungleData)
            STANDARD_NATIVE -> VungleNativeAd(vungleData)
            else -> VungleStandardRewardedAd(vungleData)
        }
    }

    override fun getAdType(): AdType2 {
        // Codes 0 and any code not named here report BANNER.
        return when(type) {
            STANDARD_INTERSTITIAL -> AdType2.INTERSTITIAL
            STANDARD_REWARDED -> AdType2.REWARDED
            STANDARD_MREC -> AdType2.MREC
            STANDARD_NATIVE -> AdType2.NATIVE
            else -> AdType2.BANNER
        }
    }

    companion object {
        const val BID_BANNER = 0
        const val STANDARD_INTERSTITIAL = 1
        const val STANDARD_MREC = 2
        const val STANDARD_NATIVE = 3
        const val STANDARD_REWARDED = 4
    }
}
