package ads.adapter2

import ads.AppServices
import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

/**
 * Container which provides implementation for BannerAd format as a [NetworkAdapter2].
 * [BannerAdFormat] can create [BannerBidAd] instance.
 *
 * @param appServices [AppServices] passed to the created ads.
 */
class BannerAdFormat(
  private val appServices: AppServices
) : NetworkAdapter2(6) {

  override val adType: AdType2 = AdType2.BANNER
  override val adapterType: String = "banner"

  override fun create(
    adapterPlacements: Map<*, *>,
    adapterPayload: Map<*, *>,
    adNetworkLogoUrlDisplayed: Boolean,
  ): AdLoader {
    adapterPlacements as Map<String, Any>
    adapterPayload as Map<String, Any>
    // Every banner is built with adNetworkLogoUrlDisplayed = true and no callback, whatever flag
    // the caller passes.
    return BannerBidAd(
      appServices = appServices,
      adapterPlacements = adapterPlacements,
      adapterPayload = adapterPayload,
      adNetworkLogoUrlDisplayed = true,
      callback = null
    )
  }
}
