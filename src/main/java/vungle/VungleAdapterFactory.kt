/*
 * Maps an integer format code to a label, an ad type and a Vungle adapter instance, and passes 27
 * to NetworkAdapter2. The three when-blocks are matched by hand. For example, code 2 gives "mrec",
 * AdType2.MREC and VungleBannerAdapter2. An unlisted code such as 9 falls to "banner" and BANNER
 * for label and type, yet create builds a rewarded-interstitial adapter for it.
 */
package vungle

import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

class VungleAdapterFactory(private val formatType: Int) : NetworkAdapter2(27) {

    override val adapterType: String = when (formatType) {
        1 -> "interstitial"
        4 -> "video"
        5 -> "rewarded-interstitial"
        3 -> "native"
        2 -> "mrec"
        else -> "banner"
    }

    /**
     * Codes 4 and 5 both report REWARDED even though their labels differ.
     */
    override val adType: AdType2 = when (formatType) {
        1 -> AdType2.INTERSTITIAL
        4 -> AdType2.REWARDED
        5 -> AdType2.REWARDED
        3 -> AdType2.NATIVE
        2 -> AdType2.MREC
        else -> AdType2.BANNER
    }

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        forceLoad: Boolean
    ): AdLoader {
        // Only the static type changes here, because generic arguments are not checked at runtime.
        placements as Map<String, Any?>
        // Any value not listed here, including 5 (rewarded-interstitial), creates the
        // rewarded-interstitial adapter, as in VungleLegacyAdapterFactory.
        return when (formatType) {
            0 -> VungleBannerAdapter(placements)
            2 -> VungleBannerAdapter2(placements)
            3 -> VungleSimpleAdapter(placements)
            1 -> VungleInterstitialAdapter3(placements)
            4 -> VungleRewardedAdapter(placements)
            else -> VungleHbRewardedInterstitialAdapter(placements)
        }
    }
}
