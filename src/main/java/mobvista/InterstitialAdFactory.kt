package mobvista

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType

/**
 * Creates an InterstitialAd2 from the placement map alone; payload and isTablet do not affect the
 * result.
 */
internal class InterstitialAdFactory : MediationNetworkInfo(12) {
  override val adType: AdType = AdType.INTERSTITIAL
  override fun create(placements: Map<*, *>, payload: Map<*, *>, isTablet: Boolean): AdController {
    placements as Map<String, String>
    return InterstitialAd2(placements)
  }
}
