/*
 * Routes InterstitialAdapter callbacks into its FullscreenAdWrapper, with the same load, result
 * and error handling as the banner listener. It adds show-failure reporting, which also marks the
 * wrapper so that onShow does not report the same failure a second time.
 */
package ads.mediation2

import ads.mediation.AdLoadListener2
import ads.mediation.AdLoadResult
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.MediationAdMetadata

internal class FullscreenEventListener(
    @JvmField val ad: FullscreenAdWrapper
) : AdLoadListener2 {

    /** The adapter's load report; the wrapper applies its metadata with a TTL. */
    override fun onAdLoaded(ad: MediationAdMetadata?) = this.ad.onLoadResult(ad)

    override fun handleResult(result: AdLoadResult?) {
        val metadata = result ?: MediationAdMetadata()
        ad.applyMetadata(metadata, ad.listeners, isLoaded = false)
        val impressionData = ad.buildImpressionData(metadata)
        ad.invokeAdRevenue(impressionData)
    }

    override fun handleError(error: AdRequestError) {
        ad.invokeAdLoadFailed(error)
    }

    override fun handleShowFailure(error: AdShowError) {
        // The flag is set before the failure is dispatched, so a throw from the adapter's show
        // afterwards sees it and skips the duplicate report.
        ad.showFailed = true
        ad.invokeAdShowFailed(error)
    }
}
