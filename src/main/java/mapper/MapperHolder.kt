package mapper

import adsapi.O7Ads
import adsapi.O7AdsShowCallback
import android.app.Activity
import android.view.ViewGroup
import app.iap.IapOfferNone
import app.iap.IapOfferUnavailable
import com.ixtenix.felis.ads.dreambubble.DreamBubble
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The dream bubble ad: loaded through the inventory's dream bubble unit and shown in a view of the screen. */
class MapperHolder(
    val scope: CoroutineScope,
    val inventory: O7Ads?,
    val activity: Activity,
) : DreamBubble {
    override fun load(onSuccess: () -> Unit, onFailure: () -> Unit) {
        scope.launch {
            // With no inventory, or any other state, neither callback runs.
            when (inventory?.loadDreamBubble(activity)) {
                is IapOfferUnavailable -> onSuccess()
                is IapOfferNone -> onFailure()
                else -> {}
            }
        }
    }

    /** [onShown] once the bubble is on screen, [onHidden] once it closes. */
    override fun show(parentView: ViewGroup, onShown: () -> Unit, onHidden: () -> Unit) {
        inventory?.showDreamBubble(activity, parentView, object : O7AdsShowCallback {
            override fun onAdProviderEvent(adUnits: AdUnits, adProviderId: String) = onShown()

            override fun onAdProviderResult(adUnits: AdUnits, adProviderId: String, hasFill: Boolean) = onHidden()

            override fun onAdProviderParameters(adUnits: AdUnits, adProviderId: String, parameters: Map<Int, Int>) = Unit

            override fun onAdProviderUpdate(adUnits: AdUnits, adProviderId: String) = Unit

            override fun onAdClicked(adUnits: AdUnits) = Unit

            override fun onAdProviderMessage(adUnits: AdUnits, adProviderId: String, message: String?) = Unit
        })
    }

    override fun hide() {
        inventory?.closeDreamBubble()
    }
}
