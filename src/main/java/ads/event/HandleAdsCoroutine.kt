/*
 * Takes each event from the cacher's events in turn and hands it to the cacher. An error while
 * handling one event is logged and reported as an unknown ad error, so the loop moves on to the
 * next event.
 */
package ads.event

import errors.AdError
import ads.error.ErrorCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.logging2.ApiEndpoints
import app.tree.TreeRegistry

class HandleAdsCoroutine(val cacher: LordeTorCacher) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        for (pending in cacher.events) {
            try {
                cacher.handle(pending)
            } catch (ce: CancellationException) {
                // Rethrown so that cancelling the scope still stops the loop.
                throw ce
            } catch (t: Throwable) {
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(t, "${cacher.logTag} unhandled error while handling $pending")

                cacher.reportError(AdError(ErrorCode.UNKNOWN, "cacher engine error: ${t.message}"))
            }
        }
    }
}
