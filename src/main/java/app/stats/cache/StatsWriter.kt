/*
 * The default put writes a timestamped entry to the key's hashed file under that hash's mutex,
 * inside the cache scope's context, then evicts the key when evict is true.
 */
package app.stats.cache

import kotlinx.coroutines.withContext

interface StatsWriter {
    public suspend fun put(key: String, data: String, evict: Boolean = false, metadata: Map<*, *>? = null) {
        // Implementers must also be a ConfigState, or this cast throws ClassCastException.
        val cache = this as ConfigState
        withContext(cache.scope.coroutineContext) {
            val keyHash = cache.hash(key)
            val entry = Entry(data, System.currentTimeMillis(), metadata)
            val mutex = cache.mutex(keyHash)
            mutex.lock()
            try {
                val file = cache.file(keyHash)
                cache.write(file, entry)
                if (evict) {
                    cache.evict(key)
                }
            } finally {
                mutex.unlock()
            }
        }
    }
}
