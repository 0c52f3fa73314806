/*
 * Maps a numeric format id to the ad type and adapter label reported to the factory base, and
 * creates a Fyber adapter for each request.
 */
package ads.fyber

import ads.facebook.BaseAdFactory as BaseAdapterFactory
import ads.state.AdLoader
import ads.model.AdType2

class FyberAdFormat(private val formatId: Int) : BaseAdapterFactory(2) {

    override val adapterType: String
    override val adType: AdType2

    init {
        when (formatId) {
            1 -> {
                adType = AdType2.INTERSTITIAL
                adapterType = "interstitial"
            }

            2 -> {
                adType = AdType2.REWARDED
                adapterType = "video"
            }

            3 -> {
                adType = AdType2.REWARDED
                adapterType = "rewarded-interstitial"
            }

            else -> {
                // Any id other than 1, 2 or 3, including 0, is treated as a banner.
                adType = AdType2.BANNER
                adapterType = "banner"
            }
        }
    }

    override fun create(
        params: Map<*, *>,
        payload: Map<*, *>,
        isPreload: Boolean
    ): AdLoader {
        // This mapping differs from the one in init. For example, id 3 reports REWARDED with the
        // label rewarded-interstitial but builds FyberInterstitialAd2, as does any id outside 0 to
        // 2.
        return when (formatId) {
            0 -> FyberBannerAd(params as Map<String?, Any?>)
            1 -> FyberInterstitialAd(params as Map<String?, Any?>)
            2 -> FyberRewardedAd(params as Map<String?, Any?>)
            else -> FyberInterstitialAd2(params)
        }
    }
}
