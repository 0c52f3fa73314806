/*
 * Reports an ad format and builds RenlaRix adapters, both chosen from the constructor's variant.
 * Only adProperties and, for banners, keepAlive are passed to the adapters.
 */
package app.zalnedor

import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2

/**
 * Builds RenlaRix adapters for one format. For the reported type, variant 1 means interstitial,
 * 2 means rewarded and any other value means banner.
 */
class RenlaRixAdapterFactory(private val variant: Int) : NetworkAdapter2(2) {
    override val adType: AdType2
    override val adapterType: String

    init {
        when (variant) {
            1 -> {
                adType = AdType2.INTERSTITIAL
                adapterType = "interstitial"
            }
            2 -> {
                adType = AdType2.REWARDED
                adapterType = "rewarded"
            }
            else -> {
                adType = AdType2.BANNER
                adapterType = "banner"
            }
        }
    }

    /**
     * Picks by variant: 0 gives a banner that gets keepAlive, 1 an interstitial, and any other
     * value a rewarded adapter; every call makes a new adapter.
     */
    override fun create(
        adProperties: Map<*, *>,
        payload: Map<*, *>,
        keepAlive: Boolean
    ): AdLoader {
        val adProps = adProperties
        return when (variant) {
            0 -> RenlaRixBannerAdapter(adProps, keepAlive)
            1 -> RenlaRixInterstitialAdapter(adProps)
            else -> RenlaRixRewardedAdapter(adProps)
        }
    }

}
