/*
 * Waits DEFAULT_TIMEOUT_GRACE_MS, then posts ReleasedLingerExpired for the released child to the
 * engine's event channel, where trySend drops it if the channel refuses it.
 */
package ads.event

import kotlinx.coroutines.CoroutineScope

internal class DelayedEmitJob(
    val engine: AdCacheEngine,
    val released: ads.event.AdReleased,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        kotlinx.coroutines.delay(AdCacheEngine.DEFAULT_TIMEOUT_GRACE_MS)
        engine.events.trySend(ads.event.ReleasedLingerExpired(released.childId))
    }
}
