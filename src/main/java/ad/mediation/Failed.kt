package ad.mediation

import ads.error.SiriusError

/**
 * Failure result carrying its [error].
 */
data class Failed(
    val error: SiriusError,
) : LoadOutcome
