package app.lifecycle.util

import ads.error.AdError
import ads.error.AdErrorCode
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException

class TimeoutCallContinuation(
    private val scope: MainThreadExecutor,
    private val callable: Callable<*>,
    private val timeoutMillis: Long?,
    private val callback: ResponseCallback?,
    private val token: CancellationToken?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // runCatching also catches cancellation, so an expired timeout arrives here as a failed
        // result.
        val result = coroutineScope.runCatching {
            scope.callWithTimeout(callable, timeoutMillis)
        }

        val cancellationToken = token
        if (result.isSuccess && callback != null) {
            callback.onComplete(result.getOrNull(), cancellationToken)
        }

        val error = result.exceptionOrNull()

        if (error != null) {
            // A timeout is reported through onTimeout; any other failure goes to onFailure. With
            // no callback, failures are dropped.
            if (error is TimeoutCancellationException) {
                callback?.onTimeout(cancellationToken)
            } else if (callback != null) {
                // The error object is built, but the callback receives the raw throwable.
                AdError(AdErrorCode.RTB_UNKNOWN, cause = error)
                callback.onFailure(error, cancellationToken)
            }
        }
    }
}
