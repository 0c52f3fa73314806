package admob.pricing

import java.math.BigDecimal

/** A strategy that picks the next ad call and the price to request it at, learning from results. */
interface PriceDiscovery {
    /** The call to make and its price, or null when none is made for [floorPrice]. */
    fun nextPrice(context: PriceDiscoveryContext, floorPrice: BigDecimal): Pair<PdAdCall, BigDecimal>?

    /** Records the [result] of the call [adCallId] requested at [requestedPrice]. */
    fun update(adCallId: String, requestedPrice: BigDecimal, result: AdCallResult?)

    /** The strategy's state for event data. */
    fun makeEventData(context: CallContext? = null): Map<String, Any?>

    /** Forgets learned and stored state. */
    fun clearState()
}

typealias PriceDiscoveryStrategy = PriceDiscovery
