/*
 * Picks the Bigo ad type, adapter label and loader from a numeric format id: 1 gives interstitial,
 * 2 gives rewarded video and 0 gives banner.
 */
package adapters.bigo

import app.network.NetworkAdapter2
import ads.model.AdType2
import ads.state.AdLoader

class BigoAdFormat(private val formatId: Int) : NetworkAdapter2(24) {

    override val adType: AdType2 = when (formatId) {
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }

    override val adapterType: String = when (formatId) {
        1 -> "interstitial"
        2 -> "video"
        else -> "banner"
    }

    override fun create(
        placement: Map<*, *>,
        payload: Map<*, *>,
        isPremium: Boolean
    ): AdLoader {
        // This unchecked cast only lets the map be passed on as string-keyed, and payload and
        // isPremium are not read.
        placement as Map<String, Any?>
        return when (formatId) {
            // The banner gets no capabilities, is enabled, and keeps refresh at its default of
            // false.
            0 -> BigoBannerAdAdapter(placement, null, true)
            1 -> BigoInterstitialAdAdapter(placement)
            else -> BigoRewardedVideoAdAdapter(placement)
        }
    }
}
