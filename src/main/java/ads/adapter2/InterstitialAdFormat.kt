package ads.adapter2

import ads.AppServices
import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

/**
 * Container which provides implementation for Interstitial format as a [NetworkAdapter2].
 * [InterstitialAdFormat] can create [InterstitialAdWrapper] instance.
 *
 * @param appServices [AppServices] passed to the created ads.
 */
class InterstitialAdFormat(
  private val appServices: AppServices
) : NetworkAdapter2(6) {

  override val adType: AdType2 = AdType2.INTERSTITIAL
  override val adapterType: String = "interstitial"

  override fun create(
    adapterPlacements: Map<*, *>,
    adapterPayload: Map<*, *>,
    adNetworkLogoUrlDisplayed: Boolean,
  ): AdLoader {
    adapterPlacements as Map<String, Any>
    adapterPayload as Map<String, Any>
    // Each call returns a new wrapper. The adNetworkLogoUrlDisplayed flag is not passed on to it.
    return InterstitialAdWrapper(
      appServices,
      adapterPlacements,
      adapterPayload
    )
  }
}
