package admob.pricing

import java.math.BigDecimal

/**
 * Names the AdMob mediation group a call is probed with. Set by
 * [AdMobProPriceDiscovery] on the call's output ext.
 */
data class AdMobProGroup(
    val mediationGroupId: String,
    val mediationGroupPrice: BigDecimal,
) : CallContext {
    /**
     * The price is the group's configured price, which can differ from the price actually served.
     */
    override fun toString(): String =
        "AdMobPro(mediationGroupId=$mediationGroupId, mediationGroupPrice=$mediationGroupPrice)"
}
