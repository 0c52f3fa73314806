package adcall2

import admob.pricing.AdCallResult
import admob.pricing.PriceDiscoveryContext
import admob.pricing.PriceDiscoveryStrategy
import java.math.BigDecimal

// Price discovery that never resolves a floor and ignores price requests.
object NoOpPriceDiscovery : PriceDiscoveryStrategy {
    /**
     * Returning null means no floor is resolved for any context or price.
     */
    override fun resolveFloor(
        context: PriceDiscoveryContext?,
        floorPrice: BigDecimal
    ): Pair<*, *>? = null

    /**
     * Requests are dropped without being recorded, so reset has nothing to clear.
     */
    override fun onPriceRequested(
        adCallId: String,
        requestedPrice: BigDecimal,
        adCallResult: AdCallResult?
    ) {}

    override fun reset() {}
}
