package ads.model

import reporting.LoadFailureReason

/** Receives a rewarded ad's events; the rewarded forwarder and its static show listener take this type. */
interface AdCallbackListener {
    // Loaded.
    fun onPaidEvent(adInfo: AdInfo)

    // Shown.
    fun onAdDisplayed(adInfo: AdInfo)

    fun onAdTapped(adInfo: AdInfo)

    // Revenue recorded for a shown ad.
    fun onAdStored(adInfo: AdInfo)

    // Closed.
    fun onAdFinished(adInfo: AdInfo)

    // Reward earned.
    fun onAdCompleted(adInfo: AdInfo)

    fun onAdShowFailed(adInfo: AdInfo?, error: AdShowError?)

    fun onAdLoadFailed(error: LoadFailureReason?)
}
