package cache

import cachesupport.CacheFailure
import kotlinx.coroutines.sync.withLock
import app.util2.AppUtils

/**
 * Get [CacheResult] from the store or from the network.  When the cache is used, the store is
 * checked first; otherwise the content is fetched, a [CacheResult] object is built from it and,
 * when the cache is used, the result is saved into the store.
 *
 * @param store [CacheStore] to get and save cache.
 * @param key cache key
 * @param request [CacheRequest] describes fetching behavior.
 * @param resultType type the content is deserialized to.
 * @param context context passed to the fetch.
 */

private suspend fun loadCache(
    store: CacheStore,
    key: String,
    request: CacheRequest,
    resultType: Class<*>,
    context: CacheContext,
): CacheResult {
    // Loads for the same store and key run one at a time, so a second caller waits and can then
    // find the result the first one saved instead of fetching again.
    val mutex = mutex(store, key)
    mutex.withLock {
        if (request.options.useCache) {
            val loadedResult = store.loadFromStore(key, resultType, request.options.cacheOnly)
            if (loadedResult != null) {
                return loadedResult
            }
        }
        // With cacheOnly set, a store miss never falls through to the network.
        if (request.options.cacheOnly) {
            throw CacheMissException("cache does not exist")
        }
        try {
            val fetchResult = AppUtils.fetchWithRetry(
                context,
                store.appState,
                store.connectivity,
                taskSource = request.source,
                checkResponseCode = false
            )

            // A String result keeps the raw fetched data without deserializing it; a null body
            // throws IllegalArgumentException, which neither catch below handles.
            val createdResult = fetchResult.data?.let {
                if (resultType == String::class.java) {
                    CacheResult(it)
                } else {
                    val result = store.deserializer.deserialize(resultType, it)
                    result?.let(::CacheResult) ?: throw CacheParseException("Data can not be parsed")
                }
            } ?: throw IllegalArgumentException("Data is null")

            if (request.options.useCache) {
                val data = createdResult.data
                if (data != null) {
                    // Both the raw fetched data and the parsed value are saved, stamped with the
                    // fetch time.
                    saveCache(
                        store,
                        key,
                        fetchResult.data,
                        data,
                        request.options.keepStale,
                        fetchResult.timestamp
                    )
                }
            }
            return createdResult

        } catch (ex: CacheParseException) {
            return onTaskError(
                    store,
                    throwable = ex,
                    request = request,
                    key = key,
                    resultType = resultType
            )
        } catch (ex: CacheFailure) {
            return onTaskError(
                    store,
                    throwable = ex,
                    request = request,
                    key = key,
                    resultType = resultType
            )
        }
    }
}
