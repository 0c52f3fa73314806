package mobvista

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType

/**
 * Returns an MrecAd built from the placement map; the payload is cast but not passed on.
 */
internal class MrecAdFactory : MediationNetworkInfo(12) {
  override val adType: AdType = AdType.MREC
  override fun create(placements: Map<*, *>, payload: Map<*, *>, isTablet: Boolean): AdController {
    placements as Map<String, String>
    payload as Map<String, String>
    return MrecAd(placements)
  }
}
