/*
 * Builds a BannerAd2 for each banner request and hands it the app services it needs for flag
 * lookups.
 */
package mobvista

import ads.applovin.MediationNetworkInfo
import ads.api.AdController
import ads.model.AdType
import ads.AppServices

internal class BannerAdFactory(
  private val appServices: AppServices,
) : MediationNetworkInfo(12) {
  override val adType: AdType = AdType.BANNER
  override fun create(placements: Map<*, *>, payload: Map<*, *>, isTablet: Boolean): AdController {
    // These casts are unchecked: at runtime only the Map type is checked, not the types of its
    // entries.
    placements as Map<String, String>
    payload as Map<String, String>
    return BannerAd2(appServices, placements, payload)
  }
}
