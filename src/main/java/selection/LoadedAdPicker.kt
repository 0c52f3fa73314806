package selection

import adcall.Available
import adcall.LoadedAd
import ads.load.AdCall
import ads.load.AdCallCache
import ads.retrieval.Retriever

/** Picks the cached ad that a show takes. */
internal object LoadedAdPicker {
    /** The available ad of [cache] and its child caches that [retriever] picks, or null. */
    fun selectAd(cache: AdCallCache, retriever: Retriever): LoadedAd? =
        retriever.pick(flatten(cache).filter { it.stateFlow.value == Available.INSTANCE }) {
            // A fill price that is absent or not positive falls back to the effective price.
            it.fillPrice?.takeIf { p -> p.signum() > 0 } ?: it.effectivePrice
        }

    /** Every loaded ad in the cache of [call] and of its children, whatever its state. */
    fun flatten(call: AdCall): List<LoadedAd> = flatten(call.cache.value)

    private fun flatten(cache: AdCallCache): List<LoadedAd> = cache.collectLoadedAds().map { it as LoadedAd }
}
