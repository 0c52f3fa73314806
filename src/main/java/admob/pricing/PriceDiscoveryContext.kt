package admob.pricing

import E0.N_2
import java.math.BigDecimal
import wr.v_2

internal class PriceDiscoveryContext(
    val pool: List<PdAdCall>,
    val active: List<PdAdCall>,
    val cachedPrices: List<BigDecimal> = emptyList(),
) {
    val hasActive: Boolean get() = active.isNotEmpty()

    fun findPoolItem(id: String): PdAdCall? = pool.find { it.callId == id }

    val sumCachedPrices: BigDecimal? get() = v_2.j0(cachedPrices, N_2(18))

    /**
     * Returns a new context with the given pool and active lists. This instance is not changed,
     * and cached prices carry over unless passed in.
     */
    fun virtualize(
        pool: List<PdAdCall>,
        active: List<PdAdCall>,
        cachedPrices: List<BigDecimal> = this.cachedPrices,
    ): PriceDiscoveryContext = PriceDiscoveryContext(pool, active, cachedPrices)

    override fun toString(): String {
        return "PriceDiscoveryContext(poolIDs=${pool.map { it.callId }}, activeIDs=${active.map { it.callId }}, cachedPrices=${cachedPrices.joinToString()})"
    }
}
