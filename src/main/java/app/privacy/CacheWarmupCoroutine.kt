package app.privacy

import kotlinx.coroutines.withContext
import media.metadata.MetadataCache
import media.metadata.MetadataLoader

/**
 * Runs a renderer cache task on the cache's dispatcher and returns its result.
 */
suspend fun CacheWarmupCoroutine(
    cache: MetadataCache,
    renderCacheKey: String
): Any? {
    // withContext suspends the caller until MetadataLoader finishes on the io dispatcher, then
    // returns its result.
    return withContext(cache.dispatcher.io) {
        MetadataLoader(cache, renderCacheKey)
    }
}
