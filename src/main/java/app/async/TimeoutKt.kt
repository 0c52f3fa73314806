/*
 * Always waits the full timeout, three seconds by default, then calls block once and hands its
 * result to onResult.
 */
package app.async

import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

suspend fun <T: Any?> waitFor(
    timeout: Duration = 3.seconds,
    block: () -> T,
    onResult: (T) -> Unit
) {
    delay(timeout)
    val result = block()
    onResult(result)
}
