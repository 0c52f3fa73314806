package adcall

import ads.model.BannerSize
import ads.error.LoadOutcome as Outcome

/**
 * Pairs a load [Outcome] with an optional [BannerSize].
 */
internal class LoadOutcome (
    val result: Outcome,
    val bid: BannerSize?
)
