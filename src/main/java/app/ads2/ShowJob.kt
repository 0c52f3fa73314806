package app.ads2

import app.ads.manager.AdEventListener
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope

/** Shows [controller]'s loaded ad and hands the show's outcome back to it. */
internal class ShowJob(private val controller: BaseAdController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(controller) {
            val ads = adUnit ?: return
            ads.createAdWithOptions(activity, object : AdEventListener {
                override fun onAdLoadedWithData(adUnits: AdUnits?, adProviderId: String, map: Map<*, *>?) =
                    adShown(adUnits, adProviderId, map.orEmpty().entries.associate { "${it.key}" to "${it.value}" })

                override fun onAdClicked2(adUnits: AdUnits?, adProviderId: String, flag: Boolean) = adDismissed(adProviderId, flag)

                override fun onAdFailed(adUnits: AdUnits?, adProviderId: String) = adShowFailed(adProviderId)

                // Dismissal, close and error reports carry nothing the controller keeps.
                override fun onAdDismissed(adUnits: AdUnits?, adProviderId: String) {}

                override fun onAdClosed(adUnits: AdUnits?) {}

                override fun onAdError(adUnits: AdUnits?, adProviderId: String, errorMessage: String?) {}
            })
        }
    }
}
