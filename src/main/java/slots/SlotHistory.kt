package slots

import java.math.BigDecimal

/** Prices tried since the last fill, up to [depth] of them; a depth of 0 or less keeps none. */
class SlotHistory(val depth: Int) {
    val entries = ArrayList<BigDecimal>()

    /** Compares by value, so 2.0 and 2.00 are the same price. */
    fun contains(price: BigDecimal): Boolean = entries.any { it.compareTo(price) == 0 }
}
