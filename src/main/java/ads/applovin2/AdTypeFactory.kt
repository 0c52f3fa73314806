/*
 * Maps a numeric ad type id to an AdType2 value and to a matching AppLovin ad controller: id 0
 * gives a banner, 1 an interstitial and 2 a rewarded ad.
 */
package ads.applovin2

import ads.api.AdController
import ads.model.AdType2

import vungle.ads.AdFactory

class AdTypeFactory(private val adTypeId: Int) : AdFactory(1){
  private val type: AdType2

  init {
    this.type =
      when (adTypeId) {
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        else -> AdType2.BANNER
      }
  }

  override fun create(
    placements: Map<*, *>,
    extras: Map<*, *>,
    flag: Boolean
  ): AdController {
    return when (adTypeId) {
      0 -> BannerAd2(placements)
      1 -> InterstitialAd2(placements)
      else -> return RewardedAd2(placements)
    }
  }

  override val adType: AdType2
    get() {
      return type
    }
}
