package caching

/** Counts the tasks that run in a scope; each one releases its hold when done (under [lock]). */
class ScopeGuard {
    val lock = Any()
    var held = 0
        private set

    fun acquire() = synchronized(lock) { held++ }

    fun release() {
        if (held > 0) held--
    }
}
