package ads.event

import java.math.BigDecimal

/**
 * An ad has generated revenue and the associated amount is reported.
 *
 * @property childId Identifier of the child the ad belongs to.
 * @property revenue The revenue the ad generated.
 * @property requestedPrice The requested price, or null if unknown.
 */
data class AdRevenue(
    val childId: String,
    val revenue: BigDecimal,
    val requestedPrice: BigDecimal? = null,
) : AdEvent
