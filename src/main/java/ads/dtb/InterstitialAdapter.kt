/*
 * Lets the network layer build interstitial renderers: create casts the untyped placement map and
 * returns a new DtbInterstitialAd for it.
 */
package ads.dtb

import app.network.NetworkAdapter2
import ads.model.AdType2

class InterstitialAdapter :
    NetworkAdapter2(13) {

    override val adType = AdType2.INTERSTITIAL

    override val implementationId = "HB_RENDERER"

    override val adapterType = "interstitial"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, enableHb: Boolean): Renderer {
        placements as Map<String, String>
        return DtbInterstitialAd(placements)
    }
}
