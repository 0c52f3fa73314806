/*
 * Maps an integer format code to the ad type it reports and to the YSONetwork adapter it builds,
 * and passes the placement map to that adapter's constructor.
 */
package ads.yso

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

/**
 * Factory para crear adaptadores de YSO según el formato de anuncio.
 */
class YsoAdapterFactory(
    private val type: Int,
) : MediationNetworkInfo(1) {
    companion object {
        const val NATIVE = 0
        const val INTERSTITIAL = 1
        const val REWARDED = 2
    }

    /**
     * Any code other than the three constants reports BANNER.
     */
    override val adType = when (type) {
        NATIVE -> AdType2.BANNER
        INTERSTITIAL -> AdType2.INTERSTITIAL
        REWARDED -> AdType2.REWARDED
        else -> AdType2.BANNER
    }


    /**
     * Any other code builds a YsoRewardedAd. addParams and testMode are not used.
     */
    override fun create(
        placements: Map<*, *>,
        addParams: Map<*, *>,
        testMode: Boolean,
    ): AdController = when (type) {
        NATIVE -> YsoBannerAd(placements as Map<String, String>)
        INTERSTITIAL -> YsoInterstitialAd(placements as Map<String, String>)
        REWARDED -> YsoRewardedAd(placements as Map<String, String>)
        else -> YsoRewardedAd(placements as Map<String, String>)
    }
}
