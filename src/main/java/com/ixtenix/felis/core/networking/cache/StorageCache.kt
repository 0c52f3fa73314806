/*
 * Internal contract for a persistent cache: entries are written by url and path, read back by a
 * request string and removed by CacheKey. Each operation may throw IOException or
 * SecurityException.
 */
package com.ixtenix.felis.core.networking.cache

import java.io.IOException

internal interface StorageCache {
    /**
     * A cached item exposes its max age and nullable string metadata, while its content comes from
     * a separate suspending call that can fail the same way.
     */
    interface CacheEntry {
        val maxAge: Long
        val metadata: Map<String, String?>

        @Throws(IOException::class, SecurityException::class)
        suspend fun fetchContent(): Any?
    }

    @Throws(IOException::class, SecurityException::class)
    suspend fun put(
        url: String,
        path: String,
        hasMaxAge: Boolean = false,
        metadata: Map<String, String?>? = null
    )

    @Throws(IOException::class, SecurityException::class)
    suspend fun readCache(request: String): Any?

    @Throws(IOException::class, SecurityException::class)
    fun deleteCache(key: CacheKey): Any?
}
