package adsapi

import com.ixtenix.inventory.api.core.AdUnits

/** Hears what happens while a fullscreen ad of a unit shows, per ad provider. */
interface O7AdsShowCallback {
    /** Values the provider reports about the shown ad. */
    fun onAdProviderParameters(adUnits: AdUnits, adProviderId: String, parameters: Map<Int, Int>)

    /** The provider's ad closed; [hasFill] is true when it was watched to the end (the reward is earned). */
    fun onAdProviderResult(adUnits: AdUnits, adProviderId: String, hasFill: Boolean)

    /** The provider's ad is about to show. */
    fun onAdProviderUpdate(adUnits: AdUnits, adProviderId: String)

    fun onAdClicked(adUnits: AdUnits)

    /** The provider's ad is shown (its impression). */
    fun onAdProviderEvent(adUnits: AdUnits, adProviderId: String)

    /** The provider's ad could not be shown, with what it said. */
    fun onAdProviderMessage(adUnits: AdUnits, adProviderId: String, message: String?)
}
