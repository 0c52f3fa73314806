package ads.tornerel

import ads.model.AdType2 as AdType
import app.network.NetworkAdapter2 as AdapterFactory
import ads.state.AdLoader

/**
 * Adapter factory for TorneRel. [create] builds a banner adapter for `type = 0`,
 * an interstitial adapter for `type = 1` and a rewarded adapter otherwise.
 */
internal class TorneRelAdapterFactory(private val type: Int) : AdapterFactory(23) {

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        flag: Boolean,
    ): AdLoader {
        return when (type) {
            0 -> TorneRelBannerAdapter(placements)
            1 -> TorneRelInterstitialAdapter(placements)
            else -> TorneRelRewardedAdapter(placements = placements)
        }
    }

    /**
     * Type 0 and any value other than 1 or 2 are reported as banner.
     */
    override val adType: AdType get() = when (type) {
        1 -> AdType.INTERSTITIAL
        2 -> AdType.REWARDED
        else -> AdType.BANNER
    }

    /**
     * Rewarded ads are reported under the name "video".
     */
    override val adapterType: String get() = when (type) {
        1 -> "interstitial"
        2 -> "video"
        else -> "banner"
    }
}
