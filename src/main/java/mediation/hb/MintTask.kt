/*
 * Casts a wildcard-typed bids map to the String-keyed map that TokenSweeper.mint takes, then runs
 * one mint for a single bidder.
 */
package mediation.hb

import ads.load.AdCallKey
import ads.load.AdLoadParameters
import java.util.concurrent.ConcurrentHashMap

/** Runs one mint of [bidder] into [bidsMap]. */
internal suspend fun mintTask(
    sweeper: TokenSweeper,
    key: AdCallKey,
    bidder: DonorGroup,
    parameters: AdLoadParameters,
    bidsMap: ConcurrentHashMap<*, *>,
) {
    @Suppress("UNCHECKED_CAST")
    sweeper.mint(key, bidder, parameters, bidsMap as ConcurrentHashMap<String, Any>)
}
