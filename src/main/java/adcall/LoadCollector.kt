/*
 * Watches one loaded ad's state flow until collection finishes, then detaches the ad from its call
 * by cancelling its death watcher and expiry and removing it from the cached loaded ads. Finally
 * it refreshes the call's error.
 */
package adcall

import ad.mediation.FlowAdapter
import ad.mediation.MultiFlowCollector
import kotlinx.coroutines.flow.update

internal class LoadCollector(
    private val loadedAd: LoadedAd,
    private val adCall: AdAdapterCall,
) {

    suspend operator fun invoke() {
        val loadedAd = loadedAd
        // Suspends until the watched flow completes, then removes the ad from the call.
        FlowAdapter(loadedAd.stateFlow, StateOperation(2, null))
            .collect(MultiFlowCollector(25, adCall, loadedAd))

        // This cleanup runs only after collect returns normally.
        adCall.cancelDeathWatcher(loadedAd.id)
        adCall.cancelExpiry(loadedAd.id)

        adCall._cache.update { cache ->
            cache.copy(
                loadedAds = cache.loadedAds - loadedAd,
            )
        }
        adCall.refreshError()
    }
}
