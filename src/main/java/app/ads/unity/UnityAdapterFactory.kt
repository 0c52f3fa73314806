/*
 * Describes one Unity ad format selected by an integer and builds its adapter: type 0 gives a
 * banner, 1 an interstitial and any other value a rewarded ad.
 */
package app.ads.unity

import ads.model.AdCapabilities
import ads.state.AdLoader
import ads.state.NetworkInfo2
import ads.model.AdType2

class UnityAdapterFactory(
    private val type: Int,
) : NetworkInfo2 {
    override fun isStaticIntegration(): Boolean = true

    override fun getSdkId(): String = "Applifier"

    /**
     * Only 1 and 2 are matched here, so type 0 falls through to BANNER, consistent with create.
     */
    override val adType: AdType2 get() =
        when (type) {
            1 -> AdType2.INTERSTITIAL
            2 -> AdType2.REWARDED
            else -> AdType2.BANNER
        }

    override val adapterType: String get() =
        when (type) {
            1 -> "interstitial"
            2 -> "video"
            else -> "banner"
        }

    override val implementationId: String get() = "HB_RENDERER"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        filter: Boolean,
    ): AdLoader =
        when (type) {
            0 -> BannerAdapter(true, config, placements)
            1 -> InterstitialAdapter(config, placements)
            else -> UnityRewardedAd(config, placements)
        }

    /**
     * The same capability set is passed to each adapter this factory creates.
     */
    private val config =
        AdCapabilities(
            sdkId = "Applifier",
            adType = setOf(3, 5),
            adapterTypes = setOf(1, 2, 4, 5).toSet(),
        )
}
