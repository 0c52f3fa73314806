/*
 * Maps an integer format code to an InMobi adapter. The init block fixes the reported AdType2 and
 * adapter type string once, and create builds a new loader from the same code for each request.
 */
package ads.inmobi

import ads.AppServices
import ads.facebook.AdProviderBase
import ads.state.AdLoader
import ads.types.AdType2

internal class InmobiAdProvider(
    private val appServices: AppServices,
    private val type: Int,
) : AdProviderBase(3) {

    private val adType: AdType2
    private val adapterType: String

    init {
        // Code 0 and any unlisted value fall into else, so they report BANNER. Codes 2 and 3 both
        // report REWARDED and differ only in the adapter type string.
        when (type) {
            1 -> {
                adType = AdType2.INTERSTITIAL
                adapterType = "interstitial"
            }
            2 -> {
                adType = AdType2.REWARDED
                adapterType = "video"
            }
            3 -> {
                adType = AdType2.REWARDED
                adapterType = "rewarded-interstitial"
            }
            else -> {
                adType = AdType2.BANNER
                adapterType = "banner"
            }
        }
    }

    override fun create(
        configParams: Map<String, String>,
        payload: Map<String, Any>,
        testMode: Boolean,
    ): AdLoader {
        // Code 0 builds the banner adapter, and 3 or any other code builds
        // InmobiInterstitialAdapterAlt. testMode fills each adapter's third constructor argument.
        return when (type) {
            0 -> InmobiBannerAdapter(configParams, appServices, testMode)
            1 -> InmobiInterstitialAdapter(appServices, configParams, testMode)
            2 -> InmobiInterstitialAdapter2(appServices, configParams, testMode)
            else -> InmobiInterstitialAdapterAlt(appServices, configParams, testMode)
        }
    }

    override fun getAdType(): AdType2 {
        return when (type) {
            0 -> adType
            1 -> adType
            2 -> adType
            else -> adType
        }
    }

    override fun getAdapterType(): String {
        return when (type) {
            0 -> adapterType
            1 -> adapterType
            2 -> adapterType
            else -> adapterType
        }
    }
}
