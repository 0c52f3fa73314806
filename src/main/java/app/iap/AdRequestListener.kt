package app.iap

import com.ixtenix.inventory.api.core.AdUnits

/** Hears one ad request of a unit: its start, the providers that load or change, their parameters, and its end. */
interface AdRequestListener {
    fun onRequestStarted(adUnits: AdUnits?)

    fun onProviderLoaded(adUnits: AdUnits?, adProviderId: String, provider: String?)

    fun onParametersReady(adUnits: AdUnits?, adProviderId: String?, parameters: Map<out Any, Any?>)

    fun onRequestFinished(adUnits: AdUnits?, adProviderId: String?)

    fun onRequestFailed(adUnits: AdUnits?, adProviderId: String?)

    fun onProviderChanged(adUnits: AdUnits?, adProviderId: String, disabled: Boolean)
}
