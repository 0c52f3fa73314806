/*
 * Suspends the caller until the given deferred completes, with no timeout.
 */
package app.advertising

import kotlinx.coroutines.CompletableDeferred

internal class AwaitDeferredCoroutine(private val deferred: CompletableDeferred<Unit>) {
    suspend fun run() {
        deferred.await()
    }
}
