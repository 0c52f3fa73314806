package age.signals

import valvolix.ValvoLixAccess
import com.explorestack.protobuf.adcom.e_2
import kotlin.time.Duration
import kotlinx.coroutines.delay

internal suspend fun checkValvoLix(
    valvoLixClient: ValvoLixAccess,
    responseDelay: Duration,
    callback: TaskAwaiter
): Any? {
    // Prepare a request object for age signals
    val request = e_2()
    // Retrieve a task from the age signals client that will return the age signals response
    val task = valvoLixClient.checkValvoLix(request)
    // Wait the configured delay before awaiting the result
    if (responseDelay.isPositive()) {
        // The task was already started, so this only defers awaiting it; a zero or negative delay
        // skips the wait.
        delay(responseDelay)
    }
    return callback.awaitResult(task, "checking age signals")
}
