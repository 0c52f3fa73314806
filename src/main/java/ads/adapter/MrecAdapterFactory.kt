/*
 * Registers Mobvista medium rectangles with the network adapter base, creating a
 * MobvistaMrecAdapter from the placement map for the MREC ad type.
 */
package ads.adapter

import ads.model.AdType
import ads.state.AdLoader
import app.network.NetworkAdapter2

internal class MrecAdapterFactory : NetworkAdapter2(4) {
    override val adType: AdType = AdType.MREC
    override val adapterType: String = "mrec"

    /**
     * Payload and debug are ignored. The unchecked placement cast only fails when a non-String
     * entry is read.
     */
    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        debug: Boolean
    ): AdLoader = MobvistaMrecAdapter(placements as Map<String, String>)
}
