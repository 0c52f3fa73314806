/*
 * Wraps RetryLoop in a coroutine scope with defaults of 45 attempts one minute apart, so a call
 * that keeps failing is retried for about 45 minutes.
 */
package network.retry

import app.network2.ConnectivityObserver
import kotlinx.coroutines.coroutineScope

object RetryUtil {
    suspend fun retry(
        acceptedCodes: Set<Int>,
        delayMillis: Long = 60000L,
        request: ConnectivityObserver,
        onError: (suspend (Int, Int, Exception) -> Unit)? = null,
        maxAttempts: Int = 45,
        operation: suspend () -> Any
    ): Any? = coroutineScope {
        // RetryLoop checks this scope for cancellation.
        RetryLoop(maxAttempts, delayMillis, request, operation, onError, acceptedCodes).run(this)
    }
}
