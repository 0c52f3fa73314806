/*
 * The log entry points ignore their tag, message and throwable and only notify each registered
 * listener. Listeners sit in a CopyOnWriteArraySet, so the same lambda instance is stored once.
 * Adding or removing listeners during notification leaves the running loop on its earlier
 * snapshot.
 */
package app.log

import java.util.concurrent.CopyOnWriteArraySet

object LogSinks {
    /**
     * Public and mutable: callers add and remove no-argument callbacks directly.
     */
    val listeners = CopyOnWriteArraySet<() -> Unit>()

    fun debug(
        tag: String,
        message: String,
        e: Throwable? = null,
    ) {
        notifyListeners()
    }

    fun error(
        tag: String,
        message: String,
        e: Throwable? = null,
    ) {
        notifyListeners()
    }

    fun info(
        tag: String,
        message: String,
        e: Throwable? = null,
    ) {
        notifyListeners()
    }

    fun verbose(
        tag: String,
        message: String,
        e: Throwable? = null,
    ) {
        notifyListeners()
    }

    fun notifyListeners() {
        listeners.forEach { listener ->
            // A listener that throws is skipped, so the log call and the other listeners go on.
            runCatching { listener() }
        }
    }

    fun warn(
        tag: String,
        message: String,
        e: Throwable? = null,
    ) {
        notifyListeners()
    }
}
