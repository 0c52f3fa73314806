/*
 * Maps an integer ad type to the matching InMobi ad controller and to the AdType2 it reports.
 */
package app.inmobi

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

class InMobiAdFactory(val appServices: AppServices, private val type: Int) :
    MediationNetworkInfo(8) {

    override val adType: AdType2
        get() = when (type) {
            1 -> AdType2.INTERSTITIAL
            2 -> AdType2.REWARDED
            else -> AdType2.BANNER
        }

    override fun create(placement: Map<*, *>, extras: Map<*, *>, doNotSell: Boolean): AdController =
        when (type) {
            0 -> BannerAd2(appServices, placement, doNotSell)
            1 -> InterstitialAd2(appServices, placement, doNotSell)
            else -> RewardedAd2(appServices, placement, doNotSell)
        }
}
