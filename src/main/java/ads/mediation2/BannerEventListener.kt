package ads.mediation2

import ads.mediation.AdLoadCallback
import ads.mediation.AdLoadResult
import ads.mediation.AdRequestError

internal class BannerEventListener(
    private val ad: BannerAdWrapper
) : AdLoadCallback {

    /**
     * Metadata is applied here without a TTL. The wrapper's onLoadResult applies it with a TTL.
     */
    override fun handleResult(result: AdLoadResult?) {
        applyMetadata(ad, result, ad.listeners, applyTtl = false)
        val impressionData = buildImpressionData(ad, result)
        ad.invokeAdRevenue(impressionData)
    }

    override fun handleError(error: AdRequestError) {
        ad.invokeAdLoadFailed(error)
    }
}
