/*
 * Suspends until the pending refresh completes or two seconds pass, then returns the current
 * `info`, which is null if no load has stored a result yet.
 */
package ads.identity

import app.logging2.LogMarkers
import app.logging2.Logger2
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

suspend fun AdvertisingIdInfoManager.awaitAdvertisingIdInfo(): AdvertisingIdInfo? = coroutineScope {
    val deferred = pendingDeferred
    if (deferred != null) {
        try {
            withTimeout(2.seconds) {
                deferred.await()
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.get().error(LogMarkers.create("AdvertisingId"), "Timeout while waiting for advertising id", e)
            // Completing on timeout also releases any other waiters on this deferred at once.
            deferred.complete(Unit)
        }
    }
    info
}
