/*
 * Provides INTERSTITIAL loaders under the adapter type "interstitial". Each create() call builds a
 * new MediaFileMetadata from the payload and the test-mode flag.
 */
package rtb.ads

import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2

internal class InterstitialAdapterFactory(private val appServices: AppServices) : NetworkAdapter2(8) {
    override val adType: AdType2 = AdType2.INTERSTITIAL
    override val adapterType: String = "interstitial"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, isTestMode: Boolean): AdLoader {
        return MediaFileMetadata(appServices, payload, isTestMode)
    }
}
