/*
 * Waits up to two seconds for a pending lookup, then returns whatever advertisingInfo holds, which
 * may be null or an earlier value.
 */
package app.advertising

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds
import logging.Log

internal class AwaitWithTimeoutCoroutine(
    private val manager: AdvertisingIdManager
) {
    suspend fun awaitWithTimeout(): AdvertisingIdInfo? {
        // No deferred means no lookup is pending, so the stored value is returned without waiting.
        val deferred = manager.infoDeferred ?: return manager.advertisingInfo
        try {
            withTimeout(2.seconds) {
                deferred.await()
            }
        } catch (exception: TimeoutCancellationException) {
            val message = "Timeout while waiting for advertising id"
            if (Log.enabled) Log.fileLogger.log(message)
            // Completing the deferred lets other waiters return at once instead of each waiting
            // two seconds.
            deferred.complete(Unit)
        }
        return manager.advertisingInfo
    }
}
