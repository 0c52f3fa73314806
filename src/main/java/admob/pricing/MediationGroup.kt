/*
 * A plain value pairing a mediation group id with its price.
 */
package admob.pricing

import java.math.BigDecimal

data class MediationGroup(
  val id: String,
  val price: BigDecimal,
)
