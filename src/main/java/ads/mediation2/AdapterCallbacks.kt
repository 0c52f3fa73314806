package ads.mediation2

import ads.mediation.AdLoadCallback2
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.MediationAdMetadata

/**
 * Forwards [AdLoadCallback2] callbacks from the network adapter to the host [InterstitialAd2].
 */
internal class AdapterCallbacks(
    @JvmField val ad: InterstitialAd2,
) : AdLoadCallback2 {

    /** Applies the metadata from [data] and reports the impression data built from it. */
    override fun onAdLoaded(data: MediationAdMetadata) {
        // Written with isLoaded false, so response values are only added to and earlier ones are
        // never cleared.
        ad.write(data, false)
        val adInfo = ad.buildImpressionData(data)
        ad.invokeAdRevenue(adInfo)
    }

    /** Reports the load failure. */
    override fun onLoadError(error: AdRequestError) {
        ad.invokeAdLoadFailed(error)
    }

    /** Flags the show failure and reports it. */
    override fun onShowError(data: AdShowError) {
        // Set before reporting so that the catch block in onShow does not report the same show
        // failure again.
        ad.dismissed = true
        ad.invokeAdShowFailed(data)
    }
}
