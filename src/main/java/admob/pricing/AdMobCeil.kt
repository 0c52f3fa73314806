package admob.pricing

import java.math.BigDecimal

/**
 * Waterfall price ceiling set by [AdMobDynamicPriceDiscovery] on a call's output ext.
 * Reported as wC in the event data.
 */
data class AdMobCeil(val ceil: BigDecimal) : CallContext {
    /**
     * Overrides the data-class default so logs tag the ceiling as AdMob.
     */
    override fun toString(): String = "AdMob(ceil=$ceil)"
}
