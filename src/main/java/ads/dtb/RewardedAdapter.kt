/*
 * Lets the network layer build rewarded renderers, reported with the adapter type "video": create
 * returns a DtbRewardedAd for the placements.
 */
package ads.dtb

import app.network.NetworkAdapter2
import ads.model.AdType2

class RewardedAdapter :
    NetworkAdapter2(13) {

    override val adType = AdType2.REWARDED

    override val implementationId = "HB_RENDERER"

    override val adapterType = "video"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, enableHb: Boolean): Renderer {
        placements as Map<String, String>
        return DtbRewardedAd(placements)
    }
}
