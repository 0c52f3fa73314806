package uid

import kotlinx.coroutines.CompletableDeferred

internal class AwaitUidResult(private val deferred: CompletableDeferred<UidResult?>) {
    /**
     * Suspends until the deferred is completed; the result may be null.
     */
    suspend fun await() = deferred.await()
}
