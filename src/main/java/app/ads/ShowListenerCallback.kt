package app.ads

import adsapi.O7AdsShowCallback
import app.iap.AdShowListener
import com.ixtenix.inventory.api.core.AdUnits

/** Hands what the inventory tells of one full-screen show on to the manager's [listener]. */
internal class ShowListenerCallback(private val listener: AdShowListener) : O7AdsShowCallback {
    override fun onAdProviderParameters(adUnits: AdUnits, adProviderId: String, parameters: Map<Int, Int>) = Unit

    override fun onAdProviderResult(adUnits: AdUnits, adProviderId: String, hasFill: Boolean) =
        listener.onDismissed(adProviderId, hasFill)

    override fun onAdProviderUpdate(adUnits: AdUnits, adProviderId: String) = listener.onShowing()

    override fun onAdClicked(adUnits: AdUnits) = Unit

    override fun onAdProviderEvent(adUnits: AdUnits, adProviderId: String) =
        listener.onShown(adUnits, adProviderId, emptyMap())

    override fun onAdProviderMessage(adUnits: AdUnits, adProviderId: String, message: String?) =
        listener.onShowFailed(adProviderId)
}
