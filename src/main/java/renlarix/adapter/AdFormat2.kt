/*
 * Translates a numeric format id into the ad type, the adapter type label and a concrete loader.
 * Only the fallback map reaches the loader that is built; payload and allowIntentExtras are
 * ignored.
 */
package renlarix.adapter

import app.network.NetworkAdapter2
import ads.model.AdType2
import ads.state.AdLoader

// formatId: 0 = banner, 1 = interstitial, 2 = rewarded
class AdFormat2(
    val formatId: Int
) : NetworkAdapter2(1) {

    override val adType: AdType2 = when (formatId) {
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }

    /**
     * Rewarded ads use the label "video" rather than "rewarded".
     */
    override val adapterType: String = when (formatId) {
        1 -> "interstitial"
        2 -> "video"
        else -> "banner"
    }

    override fun create(
        fallback: Map<*, *>,
        payload: Map<*, *>,
        allowIntentExtras: Boolean
    ): AdLoader {
        // Unchecked cast, so the adapter constructors below receive the fallback map as
        // String-keyed.
        fallback as Map<String, Any?>
        return when (formatId) {
            0 -> BannerAdapter(fallback, false, null)
            1 -> InterstitialAdapter(fallback)
            else -> RewardedAdapter(fallback)
        }
    }
}
