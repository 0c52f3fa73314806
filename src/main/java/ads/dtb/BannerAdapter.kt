/*
 * Lets the network layer build banner renderers: create casts the untyped placement map and
 * returns a DtbBannerAd with preloading turned off.
 */
package ads.dtb

import app.network.NetworkAdapter2
import ads.model.AdType2

class BannerAdapter :
    NetworkAdapter2(13) {

    override val adType = AdType2.BANNER

    override val implementationId = "HB_RENDERER"

    override val adapterType = "banner"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, enableHb: Boolean): Renderer {
        placements as Map<String, String>
        return DtbBannerAd(placements, false)
    }
}
