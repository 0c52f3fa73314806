/*
 * Registers the banner renderer under implementation id HB_RENDERER; create ignores payload and
 * initialize and builds a BannerRenderer from placements alone.
 */
package app.dralaro

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class BannerRendererFactory : MediationNetworkInfo(
  21
) {
  override val adType = AdType2.BANNER

  override val implementationId = "HB_RENDERER"

  override fun create(
    placements: Map<*, *>,
    payload: Map<*, *>,
    initialize: Boolean
  ): AdController {
    return BannerRenderer(placements)
  }
}
