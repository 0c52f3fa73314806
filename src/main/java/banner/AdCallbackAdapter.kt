/*
 * Adapts the ads show callback to a single click handler. Every callback here except onAdClicked
 * has an empty body, and each click runs the supplied function.
 */
package banner

import adsapi.O7AdsShowCallback
import com.ixtenix.inventory.api.core.AdUnits

class AdCallbackAdapter(
    private val onClick: () -> Unit
) : O7AdsShowCallback {

    override fun onAdProviderParameters(adUnits: AdUnits, adProviderId: String, parameters: Map<Int, Int>) {
    }

    override fun onAdProviderResult(adUnits: AdUnits, adProviderId: String, hasFill: Boolean) {
    }

    override fun onAdProviderUpdate(adUnits: AdUnits, adProviderId: String) {
    }

    override fun onAdClicked(adUnits: AdUnits) {
        // The ad units argument is dropped, so one handler serves every unit.
        onClick.invoke()
    }

    override fun onAdProviderEvent(adUnits: AdUnits, adProviderId: String) {
    }

    override fun onAdProviderMessage(adUnits: AdUnits, adProviderId: String, message: String?) {
    }
}
