/*
 * Picks one Verve ad format from the integer type given at construction: create builds that
 * format's adapter from the server data, while adType and adapterType report the matching AdType2
 * and label string to the NetworkAdapter2 base.
 */
package app.ads.adapter2

import ads.model.AdType2
import app.network.NetworkAdapter2
import ads.state.AdLoader

// type: 0 = banner, 1 = interstitial, 2 = rewarded
internal class VerveAdFactory(private val type: Int) : NetworkAdapter2(25) {

    override fun create(
        serverData: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdLoader {
        // This cast smart-casts serverData for the rest of the function, so it can be passed to
        // the adapter constructors, which take a String-keyed map.
        serverData as Map<String, Any>
        return when (type) {
            0 -> VerveBannerAdapter(serverData)
            1 -> VerveInterstitialAdapter(
                serverData
            )
            else -> VerveRewardedAdapter(
                serverData
            )
        }
    }

    override val adType: AdType2 get() {
        return when (type) {
            1 -> AdType2.INTERSTITIAL
            2 -> AdType2.REWARDED
            else -> AdType2.BANNER
        }
    }

    override val adapterType: String get() {
        return when (type) {
            1 -> "interstitial"
            2 -> "video"
            else -> "banner"
        }
    }

}
