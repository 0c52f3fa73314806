package admob.pricing

import java.math.BigDecimal

class PriceDiscoveryContext(
    val pool: List<PdAdCall>,
    val active: List<PdAdCall>,
    val cachedPrices: List<BigDecimal> = emptyList(),
) {
    fun hasActive(): Boolean = active.isNotEmpty()

    fun findPoolItem(id: String): PdAdCall? = pool.find { it.callId == id }

    /** The sum of the cached prices, or null when there are none. */
    fun sumCachedPrices(): BigDecimal? = cachedPrices.takeIf { it.isNotEmpty() }?.reduce(BigDecimal::add)

    /** The highest cached price, or null when there is none. */
    fun highestCachedPrice(): BigDecimal? = cachedPrices.maxOrNull()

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
