/*
 * Maps a Pair to the absolute difference between its BigDecimal second and calcPrice; every kind
 * gives the same result.
 */
package lordetor

import java.math.BigDecimal

class PriceDistanceFunction(private val calcPrice: BigDecimal, private val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(pair: Any?): Any? {
        val pair = pair as Pair<*, *>
        when (this.kind) {
            0 -> return (pair.second as BigDecimal).subtract(calcPrice).abs()
            else -> return (pair.second as BigDecimal).subtract(calcPrice).abs()
        }
    }
}
