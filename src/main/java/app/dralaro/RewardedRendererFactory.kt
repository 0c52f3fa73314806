/*
 * Rewarded counterpart of the other factories: adType REWARDED, id HB_RENDERER, and create builds
 * a RewardedRenderer from placements, ignoring payload and initialize.
 */
package app.dralaro

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class RewardedRendererFactory : MediationNetworkInfo(
  21
) {
  override val adType = AdType2.REWARDED

  override val implementationId = "HB_RENDERER"

  override fun create(
    placements: Map<*, *>,
    payload: Map<*, *>,
    initialize: Boolean
  ): AdController {
    return RewardedRenderer(placements)
  }
}
