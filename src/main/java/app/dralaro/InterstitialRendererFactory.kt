/*
 * Same factory shape for interstitials: adType INTERSTITIAL with the shared HB_RENDERER id, and
 * create uses only placements, discarding payload and initialize.
 */
package app.dralaro

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class InterstitialRendererFactory : MediationNetworkInfo(
  21
) {
  override val adType = AdType2.INTERSTITIAL

  override val implementationId = "HB_RENDERER"

  override fun create(
    placements: Map<*, *>,
    payload: Map<*, *>,
    initialize: Boolean
  ): AdController {
    return InterstitialRenderer(placements)
  }
}
