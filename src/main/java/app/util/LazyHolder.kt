package app.util

import app.util5.UnsetMarker
import java.util.logging.Logger
import kotlin.reflect.KProperty

/**
 * Holds a value that is created on first use under a lock.
 *
 * Modes 0 and 1 compute the value from a supplier, each with its own "not yet computed" marker.
 * A holder built from a class looks up a [Logger] named after that class instead.
 */
class LazyHolder<T> private constructor(
    private val source: Any,
    private val mode: Int,
    initial: Any?,
) {
    /**
     * A private lock object means no outside code can synchronize on it and block creation.
     */
    private val lock = Any()

    /**
     * Volatile lets the unlocked first read see a value that another thread wrote inside the lock.
     */
    @Volatile
    private var stored: Any? = initial

    constructor(supplier: () -> T, mode: Int = 0) : this(
        supplier,
        mode,
        UnsetMarker.instance,
    )

    constructor(cls: Class<*>) : this(cls.name, 2, null)

    val logger: Logger get() {
        var cached = stored as Logger?
        if (cached != null) return cached
        synchronized(lock) {
            // This re-reads under the lock because another thread may have created the logger
            // between the first check and taking the lock.
            cached = stored as Logger?
            if (cached == null) {
                cached = Logger.getLogger(source as String)
                stored = cached
            }
        }
        return cached!!
    }

    val value: Any? get() {
        when (mode) {
            0 -> {
                val sentinel = UnsetMarker.instance
                var cached = stored
                if (cached == sentinel) {
                    synchronized(lock) {
                        cached = stored
                        if (cached == sentinel) {
                            // While the lock is held, the supplier runs at most once per reset. If
                            // it throws, the marker stays in place and the next read retries.
                            cached = (source as () -> Any?).invoke()
                            stored = cached
                        }
                    }
                }
                return cached
            }
            else -> {
                val sentinel = UnsetMarker.instance
                var cached = stored
                if (cached == sentinel) {
                    synchronized(lock) {
                        cached = stored
                        if (cached == sentinel) {
                            cached = (source as () -> Any?).invoke()
                            stored = cached
                        }
                    }
                }
                return cached
            }
        }
    }

    /** The value, created by the supplier on first use. */
    @Suppress("UNCHECKED_CAST")
    fun get(): T = value as T

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get()

    /**
     * Putting the marker back makes the next read call the supplier again. The unlocked check only
     * skips the lock when the holder is already unset.
     */
    fun reset() {
        when (mode) {
            0 -> if (stored != UnsetMarker.instance) {
                synchronized(lock) { stored = UnsetMarker.instance }
            }
            else -> if (stored != UnsetMarker.instance) {
                synchronized(lock) { stored = UnsetMarker.instance }
            }
        }
    }
}
