/*
 * Runs an operation until it returns, with a fixed number of attempts and a fixed wait between
 * them. Attempts made while offline are skipped but still counted. An HttpException with an
 * accepted code, or any other exception, is reported to the optional callback and retried. Any
 * other status code ends the loop at once.
 */
package network.retry

import app.network2.ConnectivityObserver
import errors.BackendException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

class RetryLoop(
    private val maxAttempts: Int,
    private val delayMillis: Long,
    private val request: ConnectivityObserver,
    private val operation: suspend () -> Any,
    private val onError: (suspend (Int, Int, Exception) -> Unit)?,
    private val acceptedCodes: Set<Int>
) {

    suspend fun run(scope: CoroutineScope): Any? {
        // Zero or negative attempt counts or delays are rejected before any attempt.
        if (maxAttempts <= 0 || delayMillis <= 0L) {
            throw IllegalStateException()
        }

        for (attempt in 0 until maxAttempts) {
            // Checked on each pass, so a cancelled scope stops before the next attempt.
            if (!scope.isActive) {
                throw CancellationException()
            }
            if (request.currentNetworkState().isConnected) {
                try {
                    return operation()
                } catch (error: HttpException) {
                    onError?.invoke(attempt, error.code, error)
                    // A status code outside the accepted set ends the retries at once
                    if (error.code !in acceptedCodes) {
                        throw BackendException("Backend returned status code ${error.code}", error)
                    }
                } catch (error: Exception) {
                    // Failures that are not HTTP errors report 0 as the code and are retried.
                    onError?.invoke(attempt, 0, error)
                }
            }
            // The wait also follows the last attempt, so 3 attempts 1000 ms apart take at least
            // 3000 ms before the final exception.
            delay(delayMillis)
        }
        throw BackendException("All retries has failed after $maxAttempts attempts", null)
    }
}
