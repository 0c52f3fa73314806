package admob.pricing

import java.math.BigDecimal

/** WF price points in a call's input ext, read by [AdMobDynamicPriceDiscovery]. */
data class AdMobWfPoints(val wfPricePoints: List<BigDecimal>) : AdMobExt {
    /**
     * The ceil search reads these points in list order and never sorts them.
     */
    override fun toString(): String = "AdMob(wfPricePoints=$wfPricePoints)"
}
