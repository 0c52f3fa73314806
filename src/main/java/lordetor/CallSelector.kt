/*
 * Clamps two start fractions and, through its companion, steps a chosen call down past prices
 * already in a slot history. stepDownCall moves from the initial call to lower-priced calls, logs
 * the result and records the final price in the history. The history is changed in place, so later
 * selections skip that price.
 */
package lordetor

import admob.pricing.PdAdCall
import formatting.formatPrice
import app.tree.TreeRegistry
import java.math.BigDecimal
import slots.SlotHistory

internal class CallSelector(percent: Double, weightPercent: Double) {
    /*
     * sP is clamped to [0, 1] and sPW to [sP, 1]; NaN falls back to the lower bound.
     */
    val startPercent: Double = clampFraction(percent, 0.0, "sP")
    /**
     * This must stay after startPercent, which it uses as its lower bound; e.g. sP 0.3 with sPW
     * 0.1 gives 0.3 and a warning.
     */
    val startWeightPercent: Double = clampFraction(weightPercent, startPercent, "sPW")
    val startPrice: BigDecimal = BigDecimal.valueOf(startPercent)
    /**
     * Example: sPW 0.25 gives complementWeight 0.75.
     */
    val complementWeight: BigDecimal = BigDecimal.ONE.subtract(BigDecimal.valueOf(startWeightPercent))

    private fun clampFraction(value: Double, min: Double, name: String): Double {
        val clamped = if (value.isNaN()) min else value.coerceIn(min, 1.0)
        // NaN never equals itself, so a NaN input always logs a warning.
        if (clamped != value) {
            logWarning("$name=$value is outside [$min, 1], clamped to $clamped")
        }
        return clamped
    }

    companion object {
    fun logDebug(message: String) {
        TreeRegistry.nullTree.tag("yo").debug("[LordeTor_CallSelector] $message")
    }

    fun logWarning(message: String) {
        TreeRegistry.nullTree.tag("yo").warn("[LordeTor_CallSelector] $message")
    }

    fun stepDownCall(
        calls: List<Pair<PdAdCall, BigDecimal>>,
        slotHistory: SlotHistory,
        probeState: ProbeState,
        initialCallAndPrice: Pair<PdAdCall, BigDecimal>,
    ): Pair<PdAdCall, BigDecimal> {
        var previousCallAndPrice: Pair<PdAdCall, BigDecimal> = initialCallAndPrice
        var price = initialCallAndPrice.second

        // Step down to the next lower call while the price is already in the slot history,
        // at most slotHistory.depth times
        var attempt = 0
        // Example: prices 3, 2 and 1, history {3, 2}, depth 5, start at 3. Both 3 and 2 are in the
        // history, so it steps to 1 and stops.
        while (
            attempt < slotHistory.depth &&
                slotHistory.contains(price)
        ) {
            // Only strictly lower prices qualify, and the highest of them is taken. If none is
            // left, the loop ends on the current call.
            val nextCallAndPrice =
                calls
                    .filter { it.second.compareTo(price) < 0 }
                    .maxByOrNull { it.second }
                    ?: break
            previousCallAndPrice = nextCallAndPrice
            price = previousCallAndPrice.second
            attempt++
        }

        if (price.compareTo(initialCallAndPrice.second) != 0) {
            logDebug(
                "${probeState.name}: '${initialCallAndPrice.first.callId}' at " +
                    "${initialCallAndPrice.second.formatPrice()} was already tried since the " +
                    "last fill; stepped down to '${previousCallAndPrice.first.callId}' at " +
                    "${price.formatPrice()}"
            )
        } else {
            logDebug("${probeState.name}: -> '${previousCallAndPrice.first.callId}' at ${price.formatPrice()}")
        }

        // Skipped when the loop ended on a price already in the history, so no price is added
        // twice; depth 0 turns recording off.
        if (slotHistory.depth > 0 && !slotHistory.contains(price)) {
            slotHistory.entries.add(price)
        }
        return previousCallAndPrice
    }
    }
}
