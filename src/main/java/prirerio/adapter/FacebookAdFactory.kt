/*
 * Creates Facebook full-screen ad controllers, with type choosing the kind of controller.
 */
package prirerio.adapter

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

// type 0 creates interstitial ads, type 1 rewarded ads.
class FacebookAdFactory(private val type: Int) : MediationNetworkInfo(5) {

    override val adType: AdType2 get() = when (type) {
        1 -> AdType2.REWARDED
        else -> AdType2.INTERSTITIAL
    }

    /**
     * Type 0 builds an interstitial. Any other value, not only 1, builds a rewarded ad. The
     * boolean argument is unused.
     */
    override fun create(unitData: Map<*, *>, adConfig: Map<*, *>, ignored: Boolean): AdController = when (type) {
        0 -> FacebookInterstitialAd(unitData)
        else -> FacebookRewardedAd(unitData)
    }
}
