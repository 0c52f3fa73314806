/*
 * Banner factory: reports type "banner" and builds a FyberBannerAd for each create call.
 */
package ads.adapter4

import ads.facebook.BaseAdFactory as AdapterFactory
import ads.model.AdType2
import ads.state.AdLoader
import fyber.FyberUtils

class BannerAdapter : AdapterFactory(1) {

    override val adapterType: String
        get() = "banner"

    override val adType: AdType2
        get() = AdType2.BANNER

    /**
     * Placements are cast unchecked to a String-keyed map; payload and backfillOnly are ignored,
     * and enabled is always true.
     */
    override fun create(placements: Map<*, *>, payload: Map<*, *>, backfillOnly: Boolean): AdLoader =
        FyberBannerAd(placements as Map<String, Any>, FyberUtils.network, true)
}
