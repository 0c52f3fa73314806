package ads.model

import ads.error.SiriusError
import com.elvelin.sirius.api.AdParams

/** Receives the load, show and revenue events of an ad unit's ads. */
interface AdListener2 {
    fun onAdLoaded(adInfo: AdInfo, params: AdParams)

    fun onAdShowFailed(adInfo: AdInfo?, error: SiriusError, params: AdParams = AdParams.EMPTY)

    fun onAdShown(adInfo: AdInfo, params: AdParams)

    fun onAdImpression(adInfo: AdInfo, params: AdParams)

    fun onAdClicked(adInfo: AdInfo, params: AdParams)

    fun onAdRevenue(adInfo: AdInfo, params: AdParams)

    fun onAdCompleted(adInfo: AdInfo, params: AdParams)

    fun onAdDismissed(adInfo: AdInfo, params: AdParams)

    fun onAdExpired(adInfo: AdInfo, params: AdParams) {}

    fun onAdClosed(adInfo: AdInfo, params: AdParams) {}

    fun onAdRewarded(adInfo: AdInfo, params: AdParams) {}
}
