package app.iap

import adsapi.O7AdsShowCallback
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Hears one ad request of a unit: its start, the providers that load or change, their parameters, and its end.
 * It hears an inventory show (as its [O7AdsShowCallback]): the show starts the request, the ad on screen
 * finishes it, and a show that fails fails it.
 */
interface AdRequestListener : O7AdsShowCallback {
    fun onRequestStarted(adUnits: AdUnits?)

    fun onProviderLoaded(adUnits: AdUnits?, adProviderId: String, provider: String?)

    fun onParametersReady(adUnits: AdUnits?, adProviderId: String?, parameters: Map<out Any, Any?>)

    fun onRequestFinished(adUnits: AdUnits?, adProviderId: String?)

    fun onRequestFailed(adUnits: AdUnits?, adProviderId: String?)

    fun onProviderChanged(adUnits: AdUnits?, adProviderId: String, disabled: Boolean)

    override fun onAdProviderUpdate(adUnits: AdUnits, adProviderId: String) = onRequestStarted(adUnits)

    override fun onAdProviderParameters(adUnits: AdUnits, adProviderId: String, parameters: Map<Int, Int>) =
        onParametersReady(adUnits, adProviderId, parameters)

    override fun onAdProviderEvent(adUnits: AdUnits, adProviderId: String) = onRequestFinished(adUnits, adProviderId)

    override fun onAdProviderMessage(adUnits: AdUnits, adProviderId: String, message: String?) =
        onRequestFailed(adUnits, adProviderId)

    override fun onAdProviderResult(adUnits: AdUnits, adProviderId: String, hasFill: Boolean) = Unit

    override fun onAdClicked(adUnits: AdUnits) = Unit
}
