package lordetor

import app.tree.TreeRegistry
import slots.SlotHistory
import admob.pricing.AdCallResult
import admob.pricing.DynamicCall
import admob.pricing.CallContext
import admob.pricing.FillPrice
import admob.pricing.FixedCall
import admob.pricing.PdAdCall
import admob.pricing.PriceDiscoveryContext
import admob.pricing.PriceDiscoveryStrategy
import formatting.formatPrice
import app.stats.JitterMath
import java.math.BigDecimal
import kotlin.random.Random

/**
 * A LordeTor hybrid price discovery strategy: an inner [HybridDynamicPriceDiscovery] works out a price over a
 * pool of virtual dynamic calls, and that price is then mapped onto the fixed-price and dynamic calls of the real pool.
 *
 * It owns a [SlotHistory] built from [fixedSearchDepthOnNoFill] that is handed to the fixed-call step-down and is
 * cleared whenever a fill comes back.
 */
class HybridPriceDiscovery(
    private val inner: HybridDynamicPriceDiscovery,
    startPercent: Double,
    startWeightPercent: Double,
    fixedSearchDepthOnNoFill: Int = 0,
    floorPrices: Map<String, BigDecimal> = emptyMap()
) : PriceDiscoveryStrategy {

    private val snapConfig = CallSelector(startPercent, startWeightPercent)
    private val history = SlotHistory(fixedSearchDepthOnNoFill)
    private val floorPrices: Map<String, BigDecimal> = floorPrices.toMap()

    /**
     * The cached price the last probe was fuzzed from; while it stays cached it is not probed for again unless the
     * external floor reaches it.
     */
    private var deferredPrice: BigDecimal? = null

    // Virtual dynamic calls the inner discovery prices over in place of the real pool.
    private val pool: List<PdAdCall> = (1..10).map { PdAdCall("virtual-tmp-$it", DynamicCall) }
    private val activePool: List<PdAdCall> = listOf(pool[0])

    private val lock = Any()

    init {
        log("init: snapPercent=${snapConfig.startPercent}, snapPercentWide=${snapConfig.startWeightPercent}, fixedSearchDepthOnNoFill=${history.depth}")
    }

    /**
     * Holds the lock for the whole call, so update and clearState cannot change the history or
     * deferredPrice partway through a selection.
     */
    override fun nextPrice(pdContext: PriceDiscoveryContext, floorPrice: BigDecimal): Pair<PdAdCall, BigDecimal>? = synchronized(lock) {
        if (pdContext.pool.isEmpty()) {
            log("next: empty pool, no call made")
            return null
        }

        val cachedPrice = pdContext.sumCachedPrices()
        var cachedPriceToProbe = cachedPrice
        val deferredPrice = deferredPrice
        if (deferredPrice != null) {
            // compareTo ignores scale, so 2.0 and 2.00 count as the same cached price. Any other
            // change to the cached price drops the deferral.
            if (cachedPrice == null || cachedPrice.compareTo(deferredPrice) != 0) {
                log("next: cached ad we deferred to is gone; probing again")
                this.deferredPrice = null
            } else if (cachedPrice.compareTo(floorPrice) <= 0) {
                log("next: external floor ${floorPrice.formatPrice()} is at or above the cached ad at ${cachedPrice.formatPrice()}; probing anyway")
            } else {
                log("next: cached ad at ${cachedPrice.formatPrice()} was already probed for; skipping")
                return null
            }
        }

        // The inner discovery only sees an active virtual call while the real context has active calls.
        val activeForDelegate = if (pdContext.hasActive()) activePool else emptyList()
        val delegateContext = PriceDiscoveryContext(
            pool = pool,
            active = activeForDelegate,
            cachedPrices = emptyList()
        )
        // Only the inner price is used. The virtual call it picks is discarded.
        val calcPrice = inner.nextPrice(delegateContext, floorPrice)?.second
        if (calcPrice == null) {
            TreeRegistry.nullTree.tag("yo").warn("[LordeTor_$TAG] next: inner returned no price, no call made")
            return null
        }

        // A cached price is probed only when it strictly beats the calculated one; a tie uses the
        // calculated price.
        if (cachedPriceToProbe != null && cachedPriceToProbe <= calcPrice) {
            cachedPriceToProbe = null
        }

        val calcPr = if (cachedPriceToProbe != null) {
            // Probe at a random price within 5% either side of the cached one.
            var fuzzed = cachedPriceToProbe.toDouble()
            if (JitterMath.isValidPercent(0.05, "lowerPercent") && JitterMath.isValidPercent(0.05, "upperPercent")) {
                val range = JitterMath.bounds(fuzzed, 0.05, 0.05)
                // A null range leaves the probe at the cached price itself.
                if (range != null) {
                    fuzzed = Random.nextDouble(range.first, range.second)
                }
            }
            // valueOf goes through Double.toString, so the scale follows the double's shortest
            // form rather than the cached price's scale.
            val randomPrice = BigDecimal.valueOf(fuzzed)
            log("next: cached ad at ${cachedPriceToProbe.formatPrice()} beats calculated ${calcPrice.formatPrice()}; probing at a fuzz of it, ${randomPrice.formatPrice()}")
            randomPrice
        } else {
            calcPrice
        }

        val chosen = selectCall(pdContext, calcPr)

        // Defers only when a call was really chosen, so a failed selection probes again on the
        // next call.
        if (cachedPriceToProbe != null && chosen != null) {
            this.deferredPrice = cachedPriceToProbe
        }
        chosen
    }

    override fun update(adCallId: String, requestedPrice: BigDecimal, result: AdCallResult?) = synchronized(lock) {
        log("update: adCallID=$adCallId, requestedPrice=${requestedPrice.formatPrice()}, result=${result}")

        // A fill resets the step-down history and the deferred cached price.
        if (result is FillPrice) {
            // Checks the raw result, before sanitizing, so any FillPrice resets the step-down
            // history and lifts the deferral.
            history.entries.clear()
            deferredPrice = null
        }

        val validatedResult = PriceUtils.sanitizeFillPrice(result, TAG)
        // The inner discovery sees only the sanitized result.
        inner.update(adCallId, requestedPrice, validatedResult)
    }

    /**
     * Event data describing this discovery's configuration and the inner discovery's event data.
     * */
    override fun makeEventData(callContext: CallContext?): Map<String, Any?> {
        synchronized (lock) {
            return mapOf(
                "v" to "1.0.0",
                "t" to "hybridUniversal",
                "sP" to snapConfig.startPercent,
                "sPW" to snapConfig.startWeightPercent,
                "fSDONF" to history.depth,
                "fP" to floorPrices,
                "iPD" to inner.makeEventData()
            )
        }
    }

    /** Reset stored data to a fresh state. */
    override fun clearState() = synchronized(lock) {
        log("clearState")
        history.entries.clear()
        deferredPrice = null
        inner.clearState()
    }

    /**
     * Selects an ad call and price based on the provided price discovery context and desired price.
     * The first rule that finds a candidate decides the result:
     *
     * 1. The fixed call closest to the desired price within the narrow window.
     * 2. The highest fixed call at or below the desired price within the wide window.
     * 3. A random dynamic call, paired with the desired price.
     * 4. The highest fixed call at or below the desired price.
     * 5. On a cold start, the lowest fixed call above the desired price.
     *
     * Fixed candidates go through [CallSelector.stepDownCall] with the matching [ProbeState].
     *
     * @param context The context describing the pool and active calls.
     * @param desiredPrice The targeted price for each call.
     * @return a pair of the selected call and its price, or null if no call is available.
     */
    private fun selectCall(context: PriceDiscoveryContext, desiredPrice: BigDecimal): Pair<PdAdCall, BigDecimal>? {
        val isCold = !context.hasActive()
        // Half-width of the narrow window. For example, desired 2.00 with startPrice 0.05 gives
        // 0.10, so it accepts floors from 1.90 to 2.10.
        val tm = desiredPrice * snapConfig.startPrice

        // A negative floor is only logged; the call stays a candidate.
        val fixedCalls = context.pool.mapNotNull { call ->
            (call.callType as? FixedCall)?.let { fixedCall ->
                if (fixedCall.floorPrice < BigDecimal.ZERO)
                    CallSelector.logWarning("fixed slot '${call.callId}' has a negative floorPrice=${fixedCall.floorPrice.formatPrice()}")
                call to fixedCall.floorPrice
            }
        }

        // On equal distance the lower floor wins. For example, with desired 2.00, floors 1.95 and
        // 2.05 give 1.95.
        val narrowCall = fixedCalls.filter { (_, fp) -> (fp - desiredPrice).abs() <= tm }
            .minWithOrNull(compareBy({ (it.second - desiredPrice).abs() }, { it.second }))

        val chosen: Pair<PdAdCall, BigDecimal>? = if (narrowCall != null) {
            CallSelector.stepDownCall(fixedCalls, history, ProbeState.NARROW_WINDOW, narrowCall)
        } else {
            // For example, desired 2.00 with complementWeight 0.8 accepts floors from 1.60 to
            // 2.00.
            val wideFloor = desiredPrice * snapConfig.complementWeight
            val wideCall = fixedCalls.filter { (_, fp) -> fp <= desiredPrice && fp >= wideFloor }
                .maxWithOrNull(compareBy { it.second })
            if (wideCall != null) {
                CallSelector.stepDownCall(fixedCalls, history, ProbeState.WIDE_WINDOW, wideCall)
            } else {
                // Calls whose type is a DynamicCall count as dynamic. randomOrNull gives null
                // when there are none.
                val dynamicCall = context.pool.filter { (it.callType is DynamicCall) }.randomOrNull()
                if (dynamicCall != null) {
                    CallSelector.logDebug("rule 3: calcPrice=${desiredPrice.formatPrice()} -> dynamic call '${dynamicCall.callId}'")
                    dynamicCall to desiredPrice
                } else {
                    val highestBelow = fixedCalls
                        .filter { (_, fp) -> fp <= desiredPrice }
                        .maxWithOrNull(compareBy { it.second })
                    if (highestBelow != null) {
                        CallSelector.stepDownCall(fixedCalls, history, ProbeState.HIGHEST_BELOW, highestBelow)
                    } else {
                        // Reaching above the desired price happens only with no active calls;
                        // otherwise the result is no call.
                        val lowestAbove = if (isCold) {
                            fixedCalls.filter { (_, fp) -> fp > desiredPrice }
                                .minWithOrNull(compareBy { it.second })
                        } else null
                        if (lowestAbove != null) {
                            CallSelector.stepDownCall(fixedCalls, history, ProbeState.COLD_REACH_UP, lowestAbove)
                        } else {
                            CallSelector.logDebug("no acceptable call for calcPrice=${desiredPrice.formatPrice()} (cold=$isCold)")
                            null
                        }
                    }
                }
            }
        }

        log("next: calcPrice=${desiredPrice.formatPrice()} -> ${chosen?.let { "'${it.first.callId}' at ${it.second.formatPrice()}" } ?: "no call"}")
        return chosen
    }

    private companion object {
        const val TAG = "HybridUniversalPriceDiscovery"

        /** Log with the LordeTor prefix on the "yo" tree. */
        fun log(message: String) = TreeRegistry.nullTree.tag("yo").info("[LordeTor_$TAG] $message")
    }
}
