package app.cache2

abstract class CacheRequestExecutor {
    companion object {
        suspend fun <T> executeRequest(
            executor: TaskExecutor,
            type: Class<*>,
            block: SessionState.() -> Unit,
        ): T {
            val settings = SessionState().apply(block)
            // The block must set store, or the request is rejected before anything runs.
            val builder = settings.store
                ?: throw IllegalArgumentException("Request factory must be specified")
            val httpClient = MaxAgeCacheInterceptor(builder)

            // These defaults apply when the block supplies no cache settings or options.
            val cache = settings.pending.payload as CacheSettings?
                ?: CacheSettings(true, false, false, false)
            val options = settings.pending.extra as CacheOptions?
                ?: CacheOptions(false, 10, false, null)
            val cacheConfig = CacheConfig(cache, options)
            // Only a CachingRequestHandler works here; any other executor fails this cast.
            val typedExecutor = executor as CachingRequestHandler

            @Suppress("UNCHECKED_CAST")
            return when {
                // Unit requests skip parsing and caching of the body and always return Unit.
                type == Unit::class.java -> {
                    typedExecutor.cacheWithoutResponse(httpClient, cacheConfig)
                    Unit
                }

                else -> {
                    val hit =
                        typedExecutor.fetchWithCache(httpClient, type, cacheConfig) as CacheHit
                    hit.data
                }
            } as T
        }

        suspend inline fun <reified T> execute(
            executor: TaskExecutor,
            noinline block: SessionState.() -> Unit,
        ): T = executeRequest(executor, T::class.java, block)
    }
}
