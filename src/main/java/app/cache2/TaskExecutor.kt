package app.cache2

/**
 * A helper that provides performing a request with a given caching strategy.
 */
public interface TaskExecutor
{
    // Omitting options uses a new default CacheConfig; failures surface as CacheException.
    @Throws(CacheException::class)
    public suspend fun execute(request: Client, options: CacheConfig = CacheConfig()): String?

    @Throws(CacheException::class)
    public suspend fun <T : Any> execute(
        request: Client,
        converter: Class<T>,
        options: CacheConfig = CacheConfig()
    ): T?
}
