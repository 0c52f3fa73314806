/*
 * Adapts an existing deferred into a suspend block that awaits its result.
 */
package app.ads.renderer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class ScopeContinuation(val deferred: Deferred<Any?>) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Ignores the scope; a failed deferred rethrows its exception here.
        return deferred.await()
    }
}
