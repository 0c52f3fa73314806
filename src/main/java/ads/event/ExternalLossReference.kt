/*
 * Holds an ad call id with its requested BigDecimal amount and an optional price.
 */
package ads.event

import java.math.BigDecimal

data class ExternalLossReference(
    val adCallId: String,
    val requested: BigDecimal,
    val price: BigDecimal?,
)
