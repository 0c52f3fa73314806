package app.exceptions

import java.util.concurrent.CancellationException

abstract class StacklessCancellationException(
    message: String? = null
) : CancellationException(message) {
    /**
     * Skips walking the stack, which makes these cancellations cheap to create and throw.
     * Returning this keeps the Throwable contract.
     */
    override fun fillInStackTrace(): Throwable {
        // EmptyStack was missing from the tree; its elements are taken to be an empty stack trace.
        stackTrace = emptyArray()
        return this
    }
}
