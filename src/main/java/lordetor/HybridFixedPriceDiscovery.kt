package lordetor

import admob.pricing.AdCallResult
import admob.pricing.DynamicCall
import admob.pricing.AdMobProCallType
import admob.pricing.CallContext
import admob.pricing.FixedCall
import admob.pricing.PdAdCall
import admob.pricing.PriceDiscoveryContext
import admob.pricing.PriceDiscoveryStrategy
import formatting.formatPrice
import app.tree.TreeRegistry
import java.math.BigDecimal

/**
 * A [PriceDiscoveryStrategy] that asks [inner] for a price on a virtual pool of dynamic calls and
 * snaps that calculated price to one of the fixed calls of the real pool:
 *
 * - the fixed call closest to it (lower price on ties), when one lies within snapPercent of it;
 * - else the highest fixed call at or below it;
 * - else, when the context has no active call (cold), the lowest fixed call above it;
 * - else no call is made.
 *
 * Dynamic and AdMob Pro calls of the pool are ignored. Updates are forwarded to [inner] after
 * non-finite fill prices are replaced.
 */
class HybridFixedPriceDiscovery internal constructor(
    private val inner: HybridDynamicPriceDiscovery,
    /**
     * Relative tolerance, between 0 and 1, within which the calculated price snaps to the closest
     * fixed call; 0 turns the snap off.
     */
    private val snapPercent: Double,
    floorPrices: Map<*, *> = emptyMap<Nothing, Nothing>(),
) : PriceDiscoveryStrategy {

    init {
        // This runs before the other initializers. NaN or an out-of-range value throws
        // IllegalArgumentException.
        require(snapPercent in 0.0..1.0) { "snapPercent must be in [0, 1]" }
        logInfo("init: snapPercent=$snapPercent")
    }

    private fun makeVirtualPool(size: Int): List<PdAdCall> {
        // Ids are numbered from 1, e.g. virtual-tmp-1 to virtual-tmp-10 for size 10.
        return (1..size).map { PdAdCall("virtual-tmp-$it", DynamicCall) }
    }

    /**
     * A copy is kept, so later changes to the caller's map do not show up in diagnostics.
     */
    private val floorPrices: Map<*, *> = floorPrices.toMap()

    private val snapDecimal: BigDecimal = BigDecimal.valueOf(snapPercent)
    private fun logInfo(message: String) {
        TreeRegistry.nullTree.tag("yo").debug("[LordeTor_HybridFixedPriceDiscovery] $message")
    }

    private fun logWarning(message: String) {
        TreeRegistry.nullTree.tag("yo").warn("[LordeTor_HybridFixedPriceDiscovery] $message")
    }

    /**
     * Placeholder calls that only the inner strategy prices; they are never returned from
     * nextPrice.
     */
    private val virtualSlots: ArrayList<PdAdCall> = ArrayList(makeVirtualPool(10))
    /**
     * Holds only the first virtual slot, which is passed as the active call when the context has
     * one.
     */
    private val slotList: List<PdAdCall> = listOf(virtualSlots[0])

    /*
        Guards every public entry point of this strategy.
     */
    private val lock = Any()

    override fun nextPrice(context: PriceDiscoveryContext, floorPrice: BigDecimal): Pair<PdAdCall, BigDecimal>? {
        // The shared lock serialises nextPrice with update, reset and diagnostics, since inner is
        // mutable state.
        synchronized(lock) {
            return pickCallForPrice(context, floorPrice)
        }
    }

    internal fun pickCallForPrice(context: PriceDiscoveryContext, floorPrice: BigDecimal): Pair<PdAdCall, BigDecimal>? {
        val pool = context.pool

        // Only fixed calls are kept, each paired with its floor price.
        val fixedEntries = pool
            .mapNotNull { adCall ->
                when (val t = adCall.callType) {
                    is FixedCall -> {
                        // A negative floor is logged but kept, so it still takes part in snapping.
                        val fp = t.floorPrice
                        if (fp.signum() < 0) logWarning("next: fixed ad call '${adCall.callId}' has a negative floorPrice=${fp.formatPrice()}")
                        adCall to fp
                    }

                    // Dynamic and AdMob Pro calls are dropped here rather than priced.
                    DynamicCall -> {
                        logWarning("next: expects only fixed calls, ignoring dynamic call '${adCall.callId}'")
                        null
                    }

                    AdMobProCallType -> {
                        logWarning("next: expects only fixed calls, ignoring AdMob Pro call '${adCall.callId}'")
                        null
                    }
                }
            }

        // An empty pool, or one with no fixed calls, returns before inner is consulted.
        if (fixedEntries.isEmpty()) {
            logInfo("next: no fixed ad call in the pool, no call made")
            return null
        }

        // The inner strategy prices the virtual pool; an active context also hands it the first virtual slot.
        val realData = context.hasActive()
        // A cold context hands inner no active slot.
        val simulated = context.virtualize(virtualSlots, if (realData) slotList else emptyList())
        // Only the price from inner is used; the virtual call it chose is discarded.
        val calcPrice = inner.nextPrice(simulated, floorPrice)?.second
            ?: run {
                logInfo("next: inner returned no price, no call made")
                return null
            }

        // Percentage-snap: run against the fixed call nearest to calcPrice whose price
        // is within snapPercent of it.
        if (!(snapPercent <= 0.0)) {
            // The tolerance scales with calcPrice, e.g. calcPrice 2.00 with snapPercent 0.1
            // accepts fixed calls from 1.80 to 2.20.
            val pct = calcPrice.multiply(snapDecimal)
            // Distance is compared first and price second, so 1.9 and 2.1 around 2.0 resolve to
            // 1.9.
            val nearest = fixedEntries
                .filter { (_, fp) -> fp.subtract(calcPrice).abs() <= pct }
                .minWithOrNull(
                    compareBy<Pair<PdAdCall, BigDecimal>>(
                        { it.second.subtract(calcPrice).abs() },
                        { it.second },
                    )
                )

            if (nearest != null) {
                logInfo(
                    "next: snapped calcPrice=${calcPrice.formatPrice()} to the closest slot" +
                        " '${nearest.first.callId}' at ${nearest.second.formatPrice()}" +
                        " (within ${snapPercent * 100}%)"
                )
                return nearest
            }
        }

        // Otherwise take the highest fixed call at or below calcPrice
        val below = fixedEntries
            .filter { (_, fp) -> fp <= calcPrice }
            .maxByOrNull { (_, fp) -> fp }

        // A call at or below calcPrice wins over one above it, even when the one above is nearer.
        if (below != null) {
            logInfo(
                "next: snapped calcPrice=${calcPrice.formatPrice()} down to '${below.first.callId}'" +
                    " at ${below.second.formatPrice()}"
            )
            return below
        }

        // Only a cold context may go up to the lowest fixed call above calcPrice
        if (!realData) {
            // Reached only when nothing lies at or below calcPrice; an active context never goes
            // above calcPrice.
            val above = fixedEntries
                .filter { (_, fp) -> fp > calcPrice }
                .minByOrNull { (_, fp) -> fp }
            if (above == null) {
                logWarning("next: cold with no slot above calcPrice=${calcPrice.formatPrice()}, no call made")
                return null
            }
            logInfo("next: cold, snapped calcPrice=${calcPrice.formatPrice()} up to '${above.first.callId}' at ${above.second.formatPrice()}")
            return above
        }
        logInfo("next: no fixed slot at or below calcPrice=${calcPrice.formatPrice()} and not cold, no call made")
        return null
    }

    override fun update(adCallId: String, requestedPrice: BigDecimal, result: AdCallResult?) {
        synchronized(lock) {
            logInfo("update: adCallID=$adCallId, requestedPrice=${requestedPrice.formatPrice()}, result=$result")
            // The fill is sanitised before inner sees it; requestedPrice is passed on unchanged.
            inner.update(adCallId, requestedPrice, PriceUtils.sanitizeFillPrice(result, "HybridFixedPriceDiscovery"))
        }
    }

    override fun makeEventData(context: CallContext?): Map<String, Any?> =
        synchronized(lock) {
            // Inner's event data is read under the same lock that guards update and reset.
            mapOf(
                "v" to "1.0.0",
                "t" to "hybridFixed",
                "snP" to snapPercent,
                "fP" to floorPrices,
                "iPD" to inner.makeEventData(),
            )
        }

    override fun clearState() {
        synchronized(lock) {
            logInfo("clearState")
            // Only inner's state is cleared; snapPercent and floorPrices are kept.
            inner.clearState()
        }
    }
}
