package ads.event

import java.math.BigDecimal
import kotlinx.coroutines.Job

/**
 * childId is a plain constructor parameter and is not kept as a property.
 */
class PendingRequest(
    /** The child this request is for. */
    childId: String,
    /** The price the child was asked for. */
    val requestedPrice: BigDecimal,
    /** The request's job, if any. */
    val job: Job?
)
