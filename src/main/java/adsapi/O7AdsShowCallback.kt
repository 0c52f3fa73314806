package adsapi

import com.ixtenix.inventory.api.core.AdUnits

/** Hears what happens while a fullscreen ad of a unit shows, per ad provider. */
interface O7AdsShowCallback {
    fun onAdProviderParameters(adUnits: AdUnits, adProviderId: String, parameters: Map<Int, Int>)

    fun onAdProviderResult(adUnits: AdUnits, adProviderId: String, hasFill: Boolean)

    fun onAdProviderUpdate(adUnits: AdUnits, adProviderId: String)

    fun onAdClicked(adUnits: AdUnits)

    fun onAdProviderEvent(adUnits: AdUnits, adProviderId: String)

    fun onAdProviderMessage(adUnits: AdUnits, adProviderId: String, message: String?)
}
