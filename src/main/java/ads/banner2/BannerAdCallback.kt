package ads.banner2

import app.ads.manager.AdEventListener
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Only onAdClosed is forwarded. Loads, clicks, dismissals, failures and errors are ignored.
 * AdaptiveBannerController wires its onClick callback to this close event.
 */
class BannerAdCallback(private val onClosed: () -> Unit) : AdEventListener {
    override fun onAdLoadedWithData(adUnits: AdUnits, adProviderId: String, parameters: Map<*, *>) {
        // We're not interested in this event.
    }

    override fun onAdDismissed(adUnits: AdUnits, adProviderId: String) {
        // We're not interested in this event.
    }

    override fun onAdFailed(adUnits: AdUnits, adProviderId: String) {
        // We're not interested in this event.
    }

    override fun onAdClicked2(adUnits: AdUnits, adProviderId: String, isAskForPermission: Boolean) {
        // We're not interested in this event.
    }

    override fun onAdClosed(adUnits: AdUnits) {
        onClosed.invoke()
    }

    override fun onAdError(adUnits: AdUnits, adProviderId: String, errorMessage: String?) {
        // We're not interested in this event.
    }
}
