package ads.event

import adcall.LoadedAd
import admob.pricing.PdAdCall
import admob.pricing.PriceDiscoveryContext
import ads.load.AdCall
import java.math.BigDecimal

/** The price discovery calls of a cache and the engine's bookkeeping about them; used on the event loop only. */
internal class ChildPool(var pool: Map<String, PdAdCall>) {
    /** Loads in flight, by child id. */
    val pendingJobs = LinkedHashMap<String, PendingRequest>()

    /** The last price each child was asked for. */
    val lastPrices = HashMap<String, BigDecimal>()

    /** Children whose last fill is a priority ad. */
    val activeLoadInfo = HashSet<String>()

    /** Cancels every load in flight. */
    fun cancelPending() {
        pendingJobs.values.forEach { it.job?.cancel() }
        pendingJobs.clear()
    }

    /** A child takes a new load when none is in flight, it may load, and it holds no live ad. */
    fun isSelectable(childId: String, child: AdCall, loadedAds: List<LoadedAd>): Boolean =
        childId !in pendingJobs && child.state.value.canLoad && loadedAds.all { it.stateFlow.value.isTerminal }

    /** Selectable calls of the live children, the occupied ones, and the prices of the cached ads. */
    fun makePriceDiscoveryContext(children: Map<String, AdCall>, draining: Map<String, AdCall>): PriceDiscoveryContext {
        val (free, busy) = pool.values.filter { it.callId in children }.partition {
            val child = children.getValue(it.callId)
            isSelectable(it.callId, child, child.loadedAds())
        }
        val cachedPrices = (children + draining).values.flatMap { it.loadedAds() }
            .filter { !it.stateFlow.value.isTerminal }
            .mapNotNull { it.fillPrice ?: it.requestedPrice }
        return PriceDiscoveryContext(free, busy, cachedPrices)
    }
}

/** The ads that [this] child holds now. */
internal fun AdCall.loadedAds(): List<LoadedAd> = cache.value.loadedAds.filterIsInstance<LoadedAd>()
