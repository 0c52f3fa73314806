/*
 * Maps an integer type to the ad type, adapter type string and loader class for fullscreen ads.
 * create() hands the placements, payload and personalization flag to the matching adapter.
 */
package ads.fullscreen

import ads.model.AdType2
import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2

// type 0 is the interstitial adapter, type 1 the rewarded video adapter
internal class FullscreenAdapter(
    private val appServices: AppServices,
    private val type: Int
) : NetworkAdapter2(10) {

    override val adType = when(type) {
        0 -> AdType2.INTERSTITIAL
        1 -> AdType2.REWARDED
        else -> AdType2.INTERSTITIAL
    }

    override val adapterType = when(type) {
        0 -> "interstitial"
        1 -> "video"
        else -> "interstitial"
    }

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        noPersonalizedAds: Boolean
    ): AdLoader {
        // These casts are unchecked for the generic types, so non-String values surface only where
        // the adapters read them.
        placements as Map<String, String>
        payload as Map<String, Any>
        return when(type) {
            0 -> InterstitialAdapter(appServices, placements, payload, noPersonalizedAds)
            1 -> RewardedAdapter(appServices, placements, payload, noPersonalizedAds)
            else -> RewardedAdapter(appServices, placements, payload, noPersonalizedAds)
        }
    }
}
