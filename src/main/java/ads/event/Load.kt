package ads.event

import ads.load.AdLoadParameters
import bs.u_2

/**
 * Load request; completion receives the resulting LoadOutcome, such as Fill or NoFill.
 */
internal data class Load(
    val parameters: AdLoadParameters,
    val completion: u_2<LoadOutcome>
) : AdEvent
