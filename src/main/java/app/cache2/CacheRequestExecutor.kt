/*
 * Builds a request from a configuration block and runs it through the caching handler, returning a
 * typed result. The block fills a SessionState whose store must hold the call factory; the pending
 * payload and extra may supply cache and option settings, and defaults are used when they are
 * absent. A Unit response type sends the request without parsing or caching. Any other type goes
 * through fetchWithCache, and the CacheHit it returns is unwrapped and cast to T.
 */
package app.cache2

import okhttp3.ResponseBody
import retrofit2.Call

abstract class CacheRequestExecutor {
    companion object {
        suspend fun <T> executeRequest(
            httpClient: TaskExecutor,
            responseClass: Class<*>,
            task: (SessionState) -> Any?,
        ): T {
            // The block runs before any field is read, so it must set store or the next line
            // throws.
            val settings = SessionState().also { task(it) }
            val builder = settings.store
                ?: throw IllegalArgumentException("Request factory must be specified")
            val client = MaxAgeCacheInterceptor(builder)

            val cache = settings.pending.payload as CacheStore?
                ?: CacheStore(true, false, false, false)
            val options = settings.pending.extra as CacheOptions?
                ?: CacheOptions(false, 10, false, null)
            val cacheConfig = CacheConfig(cache, options)
            // Any TaskExecutor that is not a CachingRequestHandler fails here with
            // ClassCastException.
            val typedExecutor = httpClient as CachingRequestHandler

            @Suppress("UNCHECKED_CAST")
            return when {
                responseClass == Unit::class.java -> {
                    typedExecutor.cacheWithoutResponse(client, cacheConfig)
                    Unit
                }

                else -> {
                    // The unchecked cast to T is not checked at runtime, so a mismatched type only
                    // fails where the caller uses the value.
                    val hit =
                        typedExecutor.fetchWithCache(client, responseClass, cacheConfig) as CacheHit
                    hit.data
                }
            } as T
        }

        suspend inline fun <reified T> execute(
            executor: TaskExecutor,
            noinline block: (SessionState) -> Any?,
        ): T = executeRequest(executor, T::class.java, block)
    }
}

/**
 * Runs the request that [request] makes through this executor with the default cache settings.
 */
suspend inline fun <reified T> TaskExecutor.executeRequest(noinline request: suspend () -> Call<ResponseBody>): T =
    fetchWithCache(this, T::class.java, request)

/**
 * Sets only the store, so the default CacheStore and CacheOptions apply.
 */
suspend fun <T> fetchWithCache(httpClient: TaskExecutor, responseClass: Class<T>, request: suspend () -> Call<ResponseBody>): T =
    CacheRequestExecutor.executeRequest(httpClient, responseClass) { it.store = request }
