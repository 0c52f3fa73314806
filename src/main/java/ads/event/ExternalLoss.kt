/*
 * Ad event carrying a BigDecimal price that is allowed to be null.
 */
package ads.event

import java.math.BigDecimal

internal data class ExternalLoss(val price: BigDecimal?) : AdEvent
