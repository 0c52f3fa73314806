package lordetor

import admob.pricing.AdCallResult
import admob.pricing.FillPrice
import formatting.formatPrice
import app.tree.TreeRegistry
import java.math.BigDecimal

internal object PriceUtils {

    /**
     * Finite price that replaces a non-finite fill price.
     */
    val PATHOLOGICAL_PRICE_SUBSTITUTE: BigDecimal = BigDecimal.valueOf(1_000_000_000L)

    /**
     * Returns [callResult] with its fill price replaced by [PATHOLOGICAL_PRICE_SUBSTITUTE] when it is not finite.
     */
    fun sanitizeFillPrice(callResult: AdCallResult?, where: String): AdCallResult? {
        // Results that are not fills, and fills without a price, pass through unchanged.
        if (callResult !is FillPrice) return callResult
        val price = callResult.price ?: return callResult
        val value = price.toDouble()
        if (!value.isInfinite() && !value.isNaN()) return callResult
        TreeRegistry.nullTree.tag("yo").warn(
            "[LordeTor_$where] update: non-finite fill price ${price.formatPrice()}" +
                " substituted with ${PATHOLOGICAL_PRICE_SUBSTITUTE.formatPrice()}"
        )
        // Replaces the price with 1,000,000,000 so that later arithmetic stays finite.
        return FillPrice(PATHOLOGICAL_PRICE_SUBSTITUTE)
    }
}
