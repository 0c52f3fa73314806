package ads.adapter2

import ads.AppServices
import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

/**
 * Container which provides implementation for Rewarded format as a [NetworkAdapter2].
 * [RewardedAdFormat] can create [RewardedAdAdapter] instance.
 *
 * @param appServices [AppServices] passed to the created ads.
 */
class RewardedAdFormat(
  private val appServices: AppServices,
) : NetworkAdapter2(6) {

  override val adType: AdType2 = AdType2.REWARDED
  /**
   * Rewarded ads are registered under "video", not "rewarded".
   */
  override val adapterType: String = "video"

  override fun create(
    adapterPlacements: Map<*, *>,
    adapterPayload: Map<*, *>,
    adNetworkLogoUrlDisplayed: Boolean,
  ): AdLoader {
    adapterPlacements as Map<String, Any>
    adapterPayload as Map<String, Any>
    // Each call returns a new adapter. The adNetworkLogoUrlDisplayed flag is not passed on to it.
    return RewardedAdAdapter(
      appServices = appServices,
      adapterPlacements = adapterPlacements,
      adapterPayload = adapterPayload
    )
  }
}
