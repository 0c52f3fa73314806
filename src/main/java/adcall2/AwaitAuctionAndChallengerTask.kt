package adcall2

import ads.load.AdCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import mediation.hb.HbAdCall

/**
 * Awaits the terminal state of the auction slot and of the challenger concurrently in the given
 * scope and returns the challenger's result. Each generation is the one that the slot's bidOnce or
 * load returned, under which its outcome is reported.
 */
internal class AwaitAuctionAndChallengerTask internal constructor(
    private val owner: Auction2ParallelAdCall,
    private val slot: HbAdCall,
    private val slotGeneration: Long,
    private val challenger: AdCall,
    private val challengerGeneration: Long,
) {
    /**
     * Both waits start before either is awaited, so they run concurrently. The slot's result is
     * discarded, but awaiting it rethrows its failure and delays the return until the slot
     * finishes.
     */
    suspend fun awaitBoth(scope: CoroutineScope): Any? {
        val slotDeferred = scope.async {
            owner.awaitTerminal(slot, slotGeneration)
        }
        val challengerDeferred = scope.async {
            owner.awaitTerminal(
                challenger,
                challengerGeneration,
            )
        }
        slotDeferred.await()
        return challengerDeferred.await()
    }
}
