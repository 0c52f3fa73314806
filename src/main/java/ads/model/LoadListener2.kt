package ads.model

import reporting.LoadFailureReason

/** Receives an interstitial ad's events; the interstitial forwarder takes this type. */
interface LoadListener2 {
    fun onAdLoaded(adInfo: AdInfo)

    fun onAdLoadFailed(error: LoadFailureReason?)

    // Shown.
    fun onAdShown(adInfo: AdInfo)

    // Revenue recorded for a shown ad.
    fun onAdTrackingEvent(adInfo: AdInfo)

    fun onAdTapped(adInfo: AdInfo)

    fun onAdClosed(adInfo: AdInfo)

    fun onAdShowFailed(adInfo: AdInfo?, error: AdShowError?)
}
