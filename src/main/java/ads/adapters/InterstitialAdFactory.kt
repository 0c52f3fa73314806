package ads.adapters

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import fyber.FyberUtils

/**
 * Builds a new interstitial adapter on every call, passing it the network description and the
 * placements.
 */
class InterstitialAdFactory : MediationNetworkInfo(6) {
    override val adType: AdType2
        get() = AdType2.INTERSTITIAL

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        isWarmUp: Boolean,
    ): AdController = FyberInterstitialAdapter(FyberUtils.network, placements)
}
