package admob.mediation

/**
 * Holds the listener of one ad adapter. Once closed, no listener can be bound again.
 */
class ListenerHolder<T : Any> {
    @Volatile
    var listener: T? = null

    @Volatile
    var closed: Boolean = false

    val isClosed get() = closed

    /** Binds [listener] unless the holder is already closed. */
    @Synchronized
    fun trySetListener(listener: T): Boolean {
        // Checked under the same lock as close(), so a listener is never bound once close() has
        // run.
        if (closed) return false
        this.listener = listener
        return true
    }

    /** Closes the holder for good and drops the listener; safe to call in any state. */
    @Synchronized
    fun close() {
        closed = true
        listener = null
    }
}
