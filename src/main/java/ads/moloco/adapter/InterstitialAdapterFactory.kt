/*
 * Registers the interstitial format with the network adapter framework and builds one
 * InterstitialAdapter from each placement map passed to create.
 */
package ads.moloco.adapter

import ads.model.AdType2
import ads.state.AdLoader
import app.network.NetworkAdapter2

class InterstitialAdapterFactory : NetworkAdapter2(5) {

    override val adType: AdType2 = AdType2.INTERSTITIAL

    override val adapterType: String = "interstitial"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        isAdaptive: Boolean
    ): AdLoader = InterstitialAdapter(placements as Map<String, Any>)
}
