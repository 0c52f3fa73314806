package adcall

import ads.model.AdCallEvent
import ads.error.LoadOutcome as Outcome

/**
 * Pairs a load [Outcome] with an optional [AdCallEvent].
 */
internal class LoadOutcome (
    val result: Outcome,
    val bid: AdCallEvent?
)
