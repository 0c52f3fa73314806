package admob.pricing

import formatting.formatPrice
import java.math.BigDecimal

/** The ad-unit filled at [price] (null if the price is not known). */
data class FillPrice(val price: BigDecimal?) : AdCallResult {
    /**
     * The price may be null, so formatPrice gets a nullable receiver here.
     */
    override fun toString(): String = "Fill(price=${price.formatPrice()})"
}
