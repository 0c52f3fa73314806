/*
 * Routes BannerAdapter callbacks into its BannerAdWrapper. A load report goes to onLoadResult, a
 * result report applies metadata as not loaded and emits revenue, and an error fails the load.
 */
package ads.mediation2

import ads.mediation.AdLoadCallback
import ads.mediation.AdLoadResult
import ads.mediation.AdRequestError
import ads.mediation.MediationAdMetadata

internal class BannerEventListener(
    @JvmField val ad: BannerAdWrapper
) : AdLoadCallback {

    /** The adapter's load report; the wrapper applies its metadata with a TTL. */
    override fun onAdLoaded(ad: MediationAdMetadata?) = this.ad.onLoadResult(ad)

    override fun handleResult(result: AdLoadResult?) {
        // A null result is replaced with empty metadata, so revenue is still reported.
        val metadata = result ?: MediationAdMetadata()
        ad.applyMetadata(metadata, ad.listeners, isLoaded = false)
        val impressionData = ad.buildImpressionData(metadata)
        ad.invokeAdRevenue(impressionData)
    }

    override fun handleError(error: AdRequestError) {
        ad.invokeAdLoadFailed(error)
    }
}
