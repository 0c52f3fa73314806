/*
 * Stores a URL source's urls through the cache manager and returns its Result.
 */
package app.media.image

import ads.model2.UrlMediaSource

internal suspend fun BitmapLoader.mediaFileCacheCoroutine(input: UrlMediaSource): Result<Any?> {
    val cacheManager = cacheManager()
    // With no cache manager this returns a failed Result instead of throwing.
    return if (cacheManager == null) {
        Result.failure(IllegalStateException("`MediaFileCacheManager` not found, check initialization"))
    } else {
        cacheManager.store(input.urls)
    }
}
