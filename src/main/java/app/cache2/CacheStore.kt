package app.cache2

/**
 * Where a request's result may be cached. With useCacheOnError a failed request is answered from
 * any stored copy; forceCache serves memory copies even when they are expired.
 */
class CacheStore(
    @JvmField val useCacheOnError: Boolean = true,
    @JvmField val memoryEnabled: Boolean = false,
    @JvmField val diskEnabled: Boolean = false,
    @JvmField val forceCache: Boolean = false,
)
