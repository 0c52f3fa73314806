package ads.mediation2

import ads.mediation.AdLoadListener2
import ads.mediation.AdLoadResult
import ads.mediation.AdRequestError
import ads.mediation.AdShowError

internal class FullscreenEventListener(
    private val ad: FullscreenAdWrapper
) : AdLoadListener2 {

    override fun handleResult(result: AdLoadResult?) {
        applyMetadata(ad, result, ad.listeners, applyTtl = false)
        val impressionData = buildImpressionData(ad, result)
        ad.invokeAdRevenue(impressionData)
    }

    override fun handleError(error: AdRequestError) {
        ad.invokeAdLoadFailed(error)
    }

    /**
     * The flag is set before reporting. If the adapter then throws from show, onShow sees it and
     * does not report the same failure twice.
     */
    override fun handleShowFailure(error: AdShowError?) {
        ad.showFailed = true
        ad.invokeAdShowFailed(error)
    }
}
