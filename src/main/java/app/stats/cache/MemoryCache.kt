package app.stats.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * The in-memory cache: an Entry for each cache key.
 */
class MemoryCache {
    val entries = ConcurrentHashMap<String, Any>()
}
