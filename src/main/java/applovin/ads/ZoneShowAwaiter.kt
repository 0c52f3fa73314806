package applovin.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Waits for a zone's pending show to finish.
 */
class ZoneShowAwaiter(
    private val zone: Deferred<Unit>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the show completes, and rethrows if the show failed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        zone.await()
    }
}
