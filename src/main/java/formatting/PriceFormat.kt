@file:JvmName("PriceFormat")

package formatting

import java.math.BigDecimal

/** A price for logs in plain notation, e.g. 1.50 as "1.5"; null as "null". */
fun BigDecimal?.formatPrice(): String = this?.stripTrailingZeros()?.toPlainString() ?: "null"

/** Prices for logs, comma separated in brackets. */
fun List<BigDecimal>.formatPrices(): String = joinToString(", ", "[", "]") { it.formatPrice() }
