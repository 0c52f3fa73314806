/*
 * Builds the Sirius format adapter for one kind value and reports the matching ad type and adapter
 * type string to the NetworkAdapter2 base. The init block fixes adType and adapterType once at
 * construction. create builds a fresh loader on every call from the same kind and passes the size
 * map through unchanged.
 */
package ads.adapter3

import ads.model.AdType2
import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2

/**
 * Factory for the Sirius adapters: [kind] 0 creates a [BannerAdapter], 1 an
 * [InterstitialAdapter] and any other value a [RewardedAdapter].
 */
class AdapterFactory(
    private val appServices: AppServices,
    private val kind: Int
) : NetworkAdapter2(17) {

    override val adType: AdType2
    override val adapterType: String

    /**
     * For adType and adapterType, kind 1 means interstitial, 2 means rewarded (type string
     * "video") and any other value means banner.
     */
    init {
        when (kind) {
            1 -> {
                adType = AdType2.INTERSTITIAL
                adapterType = "interstitial"
            }
            2 -> {
                adType = AdType2.REWARDED
                adapterType = "video"
            }
            else -> {
                adType = AdType2.BANNER
                adapterType = "banner"
            }
        }
    }

    override fun create(
        adSize: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdLoader {
        // This is an unchecked cast: generics are erased, so no entry is checked. It only retypes
        // adSize for the constructors below.
        adSize as Map<String, Int>?
        return when (kind) {
            0 -> BannerAdapter(appServices, adSize)
            1 -> InterstitialAdapter(appServices, adSize)
            else -> RewardedAdapter(appServices, adSize)
        }
    }



}
