/*
 * Interstitial factory: reports type "interstitial" and builds a FyberInterstitialAd for each
 * create call.
 */
package ads.adapter4

import ads.facebook.BaseAdFactory as AdapterFactory
import ads.model.AdType2
import ads.state.AdLoader
import fyber.FyberUtils

class InterstitialAdapter : AdapterFactory(1) {

    override val adapterType: String
        get() = "interstitial"

    override val adType: AdType2
        get() = AdType2.INTERSTITIAL

    /**
     * Unlike the banner loader, creativeApi comes first here; placements are cast unchecked.
     */
    override fun create(placements: Map<*, *>, payload: Map<*, *>, backfillOnly: Boolean): AdLoader =
        FyberInterstitialAd(FyberUtils.network, placements as Map<String, Any>)
}
