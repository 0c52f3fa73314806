package app.scroll

import java.util.concurrent.CancellationException

/**
 * Cancellation exception that does not capture a stack trace.
 */
abstract class AbortException(message: String? = null) : CancellationException(message) {

    /**
     * Not capturing a trace keeps throwing cheap; final so subclasses cannot bring the trace back.
     */
    final override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
