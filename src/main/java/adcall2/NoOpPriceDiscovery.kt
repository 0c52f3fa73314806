/*
 * A stateless strategy: every method returns an empty result or does nothing.
 */
package adcall2

import admob.pricing.AdCallResult
import admob.pricing.CallContext
import admob.pricing.PdAdCall
import admob.pricing.PriceDiscoveryContext
import admob.pricing.PriceDiscoveryStrategy
import java.math.BigDecimal

// Price discovery that never resolves a floor and ignores price requests.
object NoOpPriceDiscovery : PriceDiscoveryStrategy {
    /**
     * Always null, so no next ad call and price are ever offered.
     */
    override fun nextPrice(
        context: PriceDiscoveryContext,
        floorPrice: BigDecimal
    ): Pair<PdAdCall, BigDecimal>? = null

    /**
     * Results are discarded, since no state exists to update.
     */
    override fun update(
        adCallId: String,
        requestedPrice: BigDecimal,
        result: AdCallResult?
    ) {}

    /**
     * Contributes no fields to event data.
     */
    override fun makeEventData(context: CallContext?): Map<String, Any?> = emptyMap()

    override fun clearState() {}
}
