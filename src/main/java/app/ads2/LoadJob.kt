package app.ads2

import app.ads.manager.AdUnitListener
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** One load of [controller]'s ad: waits the controller's delay, then asks the ads manager on the main thread. */
internal class LoadJob(private val controller: BaseAdController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(controller) {
            delay(fetchAvailability())
            val ads = adUnit ?: return
            if (!fetchNext()) return
            isLoading.set(true)
            withContext(mainDispatcher) {
                ads.createAd(activity, object : AdUnitListener {
                    override fun onAdUnitLoaded(adUnits: AdUnits?) = adLoaded()

                    // The listener's other callback ends the load without an ad.
                    override fun onAdUnitShown(adUnits: AdUnits?) = adLoadFailed()
                })
            }
        }
    }
}
