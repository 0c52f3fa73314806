package adcallbacks

import com.ixtenix.inventory.api.core.AdUnits

/** Hears the events of an ad provider for a set of ad units. */
interface AdUnitCallbacks {
    fun onAdRequested(adUnits: AdUnits)

    fun onAdEvent(adUnits: AdUnits, adProviderId: String, parameters: Map<String, Any>)

    fun onAdError(adUnits: AdUnits, adProviderId: String, message: String?)

    fun onAdStarted(adUnits: AdUnits, adProviderId: String)

    fun onAdAvailable(adUnits: AdUnits, adProviderId: String, available: Boolean)

    fun onAdInitialized(adUnits: AdUnits, adProviderId: String)
}
