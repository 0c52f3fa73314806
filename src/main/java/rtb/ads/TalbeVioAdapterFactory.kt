/*
 * Provides MANUAL_NEWS loaders under the adapter type "talbevio". Each create() call builds a
 * new AppMetadata from the payload and the test-mode flag.
 */
package rtb.ads

import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2

internal class TalbeVioAdapterFactory(private val appServices: AppServices) : NetworkAdapter2(8) {
    override val adType: AdType2 = AdType2.MANUAL_NEWS
    override val adapterType: String = "talbevio"

    override fun create(
        placements: Map<*, *>,
        payload: Map<*, *>,
        isTestMode: Boolean
    ): AdLoader {
        return TalbeVioAdapter(appServices, payload as Map<String, Any>, isTestMode)
    }
}
