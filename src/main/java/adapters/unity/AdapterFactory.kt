/*
 * Builds a Unity ad adapter from an integer format code. The same code picks the reported format
 * in init and the concrete adapter in create, and create casts config to a string map before
 * handing it on.
 */
package adapters.unity

import app.network.NetworkAdapter2
import ads.state.AdLoader
import ads.model.AdType2

class AdapterFactory(private val type: Int) : NetworkAdapter2(16) {

    override val adType: AdType2
    override val adapterType: String

    init {
        // Code 1 reports interstitial, 2 rewarded, and any other value banner.
        when (type) {
            1 -> {
                adapterType = "interstitial"
                adType = AdType2.INTERSTITIAL
            }
            2 -> {
                adapterType = "video"
                adType = AdType2.REWARDED
            }
            else -> {
                adapterType = "banner"
                adType = AdType2.BANNER
            }
        }
    }

    override fun create(
        config: Map<*, *>,
        payload: Map<*, *>,
        isTestMode: Boolean
    ): AdLoader {
        config as Map<String, String>
        // Here 0 gives the banner adapter, 1 the interstitial one, and any other value the
        // rewarded one.
        return when (type) {
            0 -> UnityBannerAdapter(config)
            1 -> UnityInterstitialAdapter(config)
            else -> UnityRewardedAdapter(config)
        }
    }
}
