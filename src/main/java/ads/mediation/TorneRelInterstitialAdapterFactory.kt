/*
 * Passes 26 to MediationNetworkInfo, reports the interstitial ad type, and returns a new
 * TorneRelInterstitialAdapter for each create call.
 */
package ads.mediation

import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2

class TorneRelInterstitialAdapterFactory() : MediationNetworkInfo(26) {

    override val adType: AdType2 = AdType2.INTERSTITIAL

    override fun create(placements: Map<*, *>, payload: Map<*, *>, isColdStart: Boolean): AdController {
        // Only the Map type is checked at runtime, so non-String entries are not caught here;
        // payload and isColdStart are unused.
        placements as Map<String, String>
        return TorneRelInterstitialAdapter(placements)
    }
}
