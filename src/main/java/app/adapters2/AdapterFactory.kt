/*
 * Builds an ad adapter for one ad format, chosen by an integer type fixed at construction. Type 0
 * gives a banner adapter, 1 an interstitial adapter, and any other value a rewarded adapter. The
 * reported AdType and adapter type string are worked out once, when the factory is built, and
 * every getter branch returns those cached values.
 */
package app.adapters2

import app.adformat.AdType
import app.factory.AdapterFactoryBase
import app.mediation.AdAdapter
import ads.AppServices

class AdapterFactory(
    private val appServices: AppServices,
    private val type: Int,
) : AdapterFactoryBase(20) {
    /**
     * Only 1 and 2 get their own names; 0 and any other value report "banner".
     */
    private val adapterType = when (type) {
        1 -> "interstitial"
        2 -> "video"
        else -> "banner"
    }
    private val adType = when (type) {
        1 -> AdType.INTERSTITIAL
        2 -> AdType.REWARDED
        else -> AdType.BANNER
    }

    override fun getAdType(): AdType = when (type) {
        0 -> adType
        1 -> adType
        else -> adType
    }

    override fun getAdapterType(): String = when (type) {
        0 -> adapterType
        1 -> adapterType
        else -> adapterType
    }

    /**
     * Each call makes a new adapter that shares this factory's AppServices, and placements and
     * enabled are passed straight through.
     */
    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean,
    ): AdAdapter = when (type) {
        0 -> BannerAdapter(
            appServices = appServices,
            placements = placements,
            enabled = enabled,
        )

        1 -> InterstitialAdapter(
            appServices = appServices,
            placements = placements,
            enabled = enabled,
        )

        else -> RewardedAdapter(
            appServices = appServices,
            placements = placements,
            enabled = enabled,
        )
    }
}
