package ad.mediation

import adcall.AdState
import adcall.LoadedAd
import ads.model.AdInfo
import ads.load.AdCall
import ads.load.AdCallCache
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Observes the current ad cache and the states of its loaded ads and passes the updates to [loader].
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class CacheFlowCoroutine(
    private val request: AdCall,
    private val loader: AdUnitController,
) {

    suspend fun run() {
        // Last value handed to the loader.
        var lastAdCache: AdInfo? = null
        // flatMapLatest cancels the ad-state observation of the previous cache as soon as a new
        // cache arrives.
        request.cache.flatMapLatest { cache ->
            val adStateFlows = cache.collectLoadedAds().map { ad ->
                (ad as LoadedAd).stateFlow
            }
            when {
                // Nothing to combine, so the cache is emitted once.
                adStateFlows.isEmpty() -> {
                    flowOf(cache)
                }
                // Cache is populated, so the cache is emitted again whenever an ad's state changes.
                else -> combineTransform<AdState, AdCallCache>(adStateFlows) {
                    // The ad state values are ignored; any change only re-emits the same cache.
                    emit(cache)
                }
            }
        }.map { cache ->
            loader.buildAdCache(cache)
        }.collect { adCache ->
            if (adCache != lastAdCache) {
                // A state change that leaves the built cache equal is not passed on.
                lastAdCache = adCache
                loader.onAdCacheChanged(adCache)
            }
        }
    }
}
