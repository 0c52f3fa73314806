/*
 * Provides REWARDED loaders under the adapter type "video". Each create() call builds a new
 * RewardedAdapter from the payload and the test-mode flag.
 */
package rtb.ads

import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2

internal class VideoAdapterFactory(private val appServices: AppServices) : NetworkAdapter2(8) {
    override val adType: AdType2 = AdType2.REWARDED
    override val adapterType: String = "video"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, isTestMode: Boolean): AdLoader {
        return RewardedAdapter(appServices, payload as Map<String, Any>, isTestMode)
    }
}
