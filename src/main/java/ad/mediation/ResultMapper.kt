package ad.mediation

import ads.load.AdCallCache
import adcall.LoadedAd
import selection.LoadedAdPicker
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the live state-flow upstream to the controller's collect contract:
 * - kind 0: a [Loaded] result once a loaded ad exists, nothing otherwise.
 * - other kinds: the [LoadedAd] (or null until one exists).
 */
internal class ResultMapper(
    private val upstream: FlowCollector<Any?>,
    private val owner: AdUnitController,
    private val kind: Int,
) : FlowCollector<AdCallCache> {
    override suspend fun emit(value: AdCallCache) {
        when (kind) {
            // Emissions without a loaded ad are dropped, so collectors only ever see Loaded
            // values.
            0 -> {
                LoadedAdPicker.selectAd(value, owner.retriever)?.let {
                    upstream.emit(Loaded(it.adInfo, it.callbackParams))
                }
            }
            else -> {
                // Null is passed on here, so collectors can also see that no loaded ad exists.
                upstream.emit(LoadedAdPicker.selectAd(value, owner.retriever))
            }
        }
    }
}
