/*
 * Provides AUTO_NEWS loaders under the adapter type "autonews". Each create() call builds a new
 * AdView2 from the payload and the test-mode flag.
 */
package rtb.ads

import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2

internal class AutoNewsAdapterFactory(private val appServices: AppServices) : NetworkAdapter2(8) {
    override val adType: AdType2 = AdType2.AUTO_NEWS
    override val adapterType: String = "autonews"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        isTestMode: Boolean
    ): AdLoader {
        return AdView2(appServices, payload, isTestMode)
    }
}
