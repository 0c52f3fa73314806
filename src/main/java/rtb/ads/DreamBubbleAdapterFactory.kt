/*
 * Provides DREAM_BUBBLE loaders under the adapter type "dreambubble". Each create() call builds a
 * new DreamBubbleAdapter that is not skippable, using its default.
 */
package rtb.ads

import ads.AppServices
import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2

internal class DreamBubbleAdapterFactory(private val appServices: AppServices) : NetworkAdapter2(8) {
    override val adType: AdType2 = AdType2.DREAM_BUBBLE
    override val adapterType: String = "dreambubble"

    override fun create(placements: Map<*, *>, payload: Map<*, *>, isTestMode: Boolean): AdLoader {
        return DreamBubbleAdapter(appServices, payload, isTestMode)
    }
}
