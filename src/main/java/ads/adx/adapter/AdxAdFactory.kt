/*
 * Maps one integer provider code to an ad type, an adapter type label and the concrete adapter
 * that create returns. The init block fixes adType and adapterType once, and create switches on
 * the same code again to build the adapter from the raw request and payload maps.
 */
package ads.adx.adapter

import ads.AppServices
import admob.ads.AdmobAdDelegate
import ads.state.AdAdapter
import ads.model.AdType2
import app.network.NetworkAdapter2

class AdxAdFactory(
    val appServices: AppServices,
    val adTypeProvider: Int
) : NetworkAdapter2(12) {
    override val adapterType: String
    override val adType: AdType2

    init {
        // Code 0 and any code outside 1 to 5 fall through to AUTO_NEWS, so code 7 gives AUTO_NEWS
        // with the label "autonews".
        val adType = AdType2.BANNER.takeIf { adTypeProvider == 1 }
            ?: AdType2.REWARDED.takeIf { adTypeProvider == 5 }
            ?: AdType2.INTERSTITIAL.takeIf { adTypeProvider == 3 }
            ?: AdType2.MREC.takeIf { adTypeProvider == 4 }
            ?: AdType2.GAME_WALL_GRID.takeIf { adTypeProvider == 2 }
            ?: AdType2.AUTO_NEWS

        adapterType = when (adTypeProvider) {
            1 -> "banner"
            2 -> "ixbenia-grid"
            3 -> "interstitial"
            4 -> "mrec"
            5 -> "video"
            else -> "autonews"
        }

        this.adType = adType
    }

    override fun create(
        googleRequestParams: Map<*, *>,
        googlePayload: Map<*, *>,
        dodeso: Boolean
    ): AdAdapter {
        googleRequestParams as Map<String, List<@JvmSuppressWildcards String>>?
        googlePayload as Map<String, @JvmSuppressWildcards Any?>
        // Code 0 has its own branch here, and every code other than 0 to 4, including 5, builds
        // the rewarded adapter.
        return when (adTypeProvider) {
            0 -> AdxInterstitialAd(googleRequestParams, googlePayload, dodeso, appServices)
            1 -> AdxBannerAd(null, googleRequestParams, googlePayload, dodeso, appServices)
            2 -> AdxIxbeNiaGridAd(appServices, googleRequestParams, googlePayload, dodeso)
            3 -> AdxInterstitialAd(googleRequestParams, googlePayload, dodeso, appServices)
            4 -> AdmobAdDelegate(googleRequestParams, googlePayload, dodeso, appServices, 1)
            else -> AdxRewardedAd(appServices, googleRequestParams, googlePayload, dodeso)
        }
    }
}
