/*
 * Bundles a requested price, an optional loader floor and a below-threshold flag.
 */
package ads.event

import java.math.BigDecimal

data class RequestPrice(
    val requestedPrice: BigDecimal,
    val floorForLoader: BigDecimal?,
    val belowThreshold: Boolean
)
