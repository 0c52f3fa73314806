/*
 * Locks the mutex that mutex(key) returns for the request's cache key, then runs a LazyFactory
 * lazy load with the handler's state and raiseException off.
 */
package app.cache2

import app.graphics.LazyFactory

internal suspend fun CachingRequestHandler.executeTask(
    request: Client,
    options: CacheConfig,
) {
    val key = request.getCacheKey(keyGenerator)
    val mutex = mutex(key)
    mutex.lock()

    try {
        LazyFactory.lazyLoad(
            request = request,
            applicationState = applicationState,
            connectivityObserver = connectivityObserver,
            cacheOptions = options.options,
            raiseException = false,
        )
    } finally {
        // This runs in finally, so a load that throws still releases the key's lock.
        mutex.unlock()
    }
}
