/*
 * Maps an integer type code to one of three bidding ad controllers and reports the matching
 * AdType2; create and adType each use their own fallback for codes they don't name.
 */
package vungle.ads

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class BidAdFactory(val type: Int): MediationNetworkInfo(29) {
    override fun create(
        vungleData: Map<*, *>,
        unityData: Map<*, *>,
        overridePlayback: Boolean
    ): AdController {
        // Code 0 builds a banner, 1 an interstitial, and any other value, including 2
        // (BID_REWARDED), a rewarded ad.
        return when (type) {
            BID_BANNER -> VungleBannerAd(vungleData)
            BID_INTERSTITIAL -> VungleInterstitialAd(vungleData)
            else -> VungleRewardedAd(vungleData)
        }
    }

    override val adType: AdType2 get() {
        // Here 1 and 2 are named, and any other code, including 0, falls through to BANNER.
        return when (type) {
            BID_INTERSTITIAL -> AdType2.INTERSTITIAL
            BID_REWARDED -> AdType2.REWARDED
            else -> AdType2.BANNER
        }
    }

    companion object {
        const val BID_BANNER = 0
        const val BID_INTERSTITIAL = 1
        const val BID_REWARDED = 2
    }
}
