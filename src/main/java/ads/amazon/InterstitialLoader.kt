/*
 * Declares the interstitial format for the "HB_LOADER" implementation; create casts the raw
 * placement and payload maps to string-keyed maps and returns an AmazonInterstitialAdapter built
 * from them.
 */
package ads.amazon

import ads.model.AdType
import ads.state.AdFormatAdapter
import app.network.NetworkAdapter2

class InterstitialLoader : NetworkAdapter2(14) {
    override val adType = AdType.INTERSTITIAL
    override val implementationId = "HB_LOADER"
    override val adapterType = "interstitial"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        autoReloadEnabled: Boolean,
    ): AdFormatAdapter {
        placements as Map<String, Any?>
        payload as Map<String, Any?>
        return AmazonInterstitialAdapter(placements, payload)
    }
}
