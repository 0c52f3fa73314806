/*
 * Phase carrying the SiriusError an ad call failed with.
 */
package ads.load

import ads.error.SiriusError

data class FailedPhase(
    val error: SiriusError,
) : AdCallPhase
