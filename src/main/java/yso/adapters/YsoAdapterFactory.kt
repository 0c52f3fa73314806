/*
 * Maps a fixed integer variant to one of the Yso ad adapters. It also reports the matching type
 * string and AdType2, so all three overrides answer for the same format.
 */
package yso.adapters

import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

/**
 * Yso factory — creates Yso ad adapters based on variant type.
 */
class YsoAdapterFactory(private val variant: Int) : NetworkAdapter2(28) {

    /**
     * Variant 0 builds an enabled banner with no capabilities. Any variant other than 0, 1 or 2
     * builds the rewarded interstitial adapter.
     */
    override fun create(properties: Map<*, *>, payload: Map<*, *>, isTest: Boolean): AdLoader? {
        return when (variant) {
            0 -> YsoBannerAdapter(properties, true, null)
            1 -> YsoInterstitialAdapter(properties)
            2 -> YsoRewardedAdapter(properties)
            else -> YsoRewardedInterstitialAdapter(properties)
        }
    }

    override val adapterType: String get() = when (variant) {
        0 -> "banner"
        1 -> "interstitial"
        2 -> "video"
        3 -> "rewarded-interstitial"
        else -> "banner"
    }

    /**
     * Variants 2 and 3 both report REWARDED, so the type string is the only thing that tells them
     * apart.
     */
    override val adType: AdType2 get() = when (variant) {
        0 -> AdType2.BANNER
        1 -> AdType2.INTERSTITIAL
        2 -> AdType2.REWARDED
        3 -> AdType2.REWARDED
        else -> AdType2.BANNER
    }
}
