package admob.pricing

import app.tree.TreeRegistry
import formatting.formatPrice
import formatting.formatPrices
import java.math.BigDecimal

/**
 * Implements [PriceDiscoveryStrategy] for AdMob with a Waterfall ceiling mechanism:
 *
 * 1. Delegates to an inner [PriceDiscoveryStrategy] to find the next price to bid at.
 * 2. Inspects [PdAdCall.inputExt] for [AdMobWfPoints].
 * 3. Finds the first WF price point exceeding the discovery price, shifted by [maxWfCalls] - 1 → ceilIndex.
 * 4. Sets [AdMobCeil] on [PdAdCall.outputExt]: the arithmetic mean of the price points at ceilIndex
 *    and ceilIndex + 1, or the highest WF price point times [CEIL_END_MULTIPLIER] past the end.
 */
class AdMobDynamicPriceDiscovery(
    private val inner: PriceDiscoveryStrategy,
    private val maxWfCalls: Int,
) : PriceDiscoveryStrategy {

    init {
        logInfo("init: maxWFCalls=$maxWfCalls")
    }

    override fun nextPrice(context: PriceDiscoveryContext, floorPrice: BigDecimal): Pair<PdAdCall, BigDecimal>? {
        logInfo("next: for floorPrice=${floorPrice.formatPrice()}")

        val (call, price) = inner.nextPrice(context, floorPrice) ?: run {
            logInfo("next: inner PD returned null, returning null")
            return null
        }
        logInfo("next: inner PD returned adCallID=${call.callId}, price=${price.formatPrice()}")
        // Any ext set by the inner strategy is dropped, so every return path carries either no ext
        // or this strategy's AdMobCeil.
        val callWithoutExt = call.copy(outputExt = null)

        val wfPricePoints = (callWithoutExt.inputExt as? AdMobWfPoints)?.wfPricePoints
        // Null, empty or a non-AdMobWfPoints ext all pass the inner price through with no ceil.
        if (wfPricePoints.isNullOrEmpty()) {
            logInfo("next: no AdMob input ext, returning adCallID=${callWithoutExt.callId}, price=${price.formatPrice()}")
            return callWithoutExt to price
        }

        logInfo("next: WF price points=${wfPricePoints.formatPrices()}")

        // Find the first WF price point that exceeds discoveryPrice → ceilIndex.
        val ceilIndex = wfPricePoints.indexOfFirst { it > price }
        // The comparison is strict, so a price equal to the highest point also gets no ceil.
        if (ceilIndex < 0) {
            logInfo("next: price=${price.formatPrice()} exceeds all WF price points, no ceil set, returning adCallID=${callWithoutExt.callId}, price=${price.formatPrice()}")
            return callWithoutExt to price
        }

        // Example: points [1, 2, 4, 8], price 1.5 gives ceilIndex 1. With maxWfCalls 2 that
        // becomes 2, so ceil = (4 + 8) / 2 = 6. With maxWfCalls 3 it becomes 3, so ceil = 8 × 1.2
        // = 9.6.
        val effectiveCeilIndex = ceilIndex - 1 + maxWfCalls

        // Requiring effectiveCeilIndex + 1 to be a valid index keeps the mean branch in bounds.
        val ceil = if (effectiveCeilIndex >= wfPricePoints.size - 1) {
            // No price point above the ceil index: scale the highest WF price point.
            wfPricePoints.last() * CEIL_END_MULTIPLIER
        } else {
            // There is a price point to compare against - use arithmetic mean.
            (wfPricePoints[effectiveCeilIndex] + wfPricePoints[effectiveCeilIndex + 1]).divide(TWO)
        }

        logInfo("next: returning adCallID=${callWithoutExt.callId}, price=${price.formatPrice()}, ceil=${ceil.formatPrice()} (ceilIndex=$effectiveCeilIndex)")
        // Dividing by two always terminates, so BigDecimal.divide without a scale does not throw
        // here.
        return callWithoutExt.copy(outputExt = AdMobCeil(ceil = ceil)) to price
    }

    override fun update(adCallId: String, requestedPrice: BigDecimal, result: AdCallResult?) {
        logInfo("update: adCallID=$adCallId, requestedPrice=${requestedPrice.formatPrice()}, result=$result")
        inner.update(adCallId, requestedPrice, result)
    }

    /**
     * "mWC" is always present, while "wC" appears only when the context is an AdMobCeil.
     */
    override fun makeEventData(context: CallContext?): Map<String, Any?> =
        inner.makeEventData().orEmpty() + mapOf("mWC" to maxWfCalls) +
                ((context as? AdMobCeil)?.let { mapOf("wC" to it.ceil) }.orEmpty())

    override fun clearState() {
        logInfo("clearState")
        inner.clearState()
    }

    private companion object {
        val TWO: BigDecimal = BigDecimal.valueOf(2)

        // Applied to the last WF price point when the ceil index reaches past it.
        val CEIL_END_MULTIPLIER: BigDecimal = BigDecimal("1.2")

        fun logInfo(message: String) {
            TreeRegistry.nullTree.tag("yo").info("[LordeTor_AdMobDynamicPriceDiscovery] $message")
        }
    }
}
