package billing2

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * The continuation of a suspended billing call, handed to the step that completes it: resumed with
 * the call's value, or aborted with its error.
 */
@Suppress("UNCHECKED_CAST")
class PendingResult(continuation: CancellableContinuation<*>) {
    @JvmField val continuation = continuation as CancellableContinuation<Any?>

    fun abort(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
