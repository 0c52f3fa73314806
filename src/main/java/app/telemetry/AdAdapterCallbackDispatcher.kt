package app.telemetry

import ads.error.SiriusError
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.model.AdInfo
import ads2.AdAdapter
import ads2.BaseAdAdapter

/** Receives an ad adapter's load, show and revenue callbacks and hands them on to the ad's listeners. */
internal interface AdAdapterCallbackDispatcher {
    fun onAdLoadFailed(adAdapter: AdAdapter, loadError: AdRequestError?)

    fun onAdShown(sdkAdAdapter: BaseAdAdapter)

    fun onAdDisplayed(adAdapter: BaseAdAdapter)

    fun onAdShowFailed(adAdapter: BaseAdAdapter, sdkShowError: AdShowError?, siriusError: SiriusError? = null)

    fun onAdRevenuePaid(adAdapter: BaseAdAdapter, adInfo: AdInfo)

    fun onAdClicked(adAdapter: BaseAdAdapter)

    fun onAdDismissed(adAdapter: BaseAdAdapter, shouldCleanup: Boolean)

    fun reset()
}
