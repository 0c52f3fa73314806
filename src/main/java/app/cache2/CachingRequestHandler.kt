/*
 * Looks up a response in memory by its request key, and otherwise fetches it over the network,
 * parses the JSON body and saves it to memory and disk. Network work runs on networkDispatcher
 * while holding a per-key mutex, so concurrent fetches of one key run one after another. Each
 * entry may carry a max age in its metadata, and an entry without one counts as expired unless the
 * caller forces the cache. When a fetch fails and useCacheOnError is set, memory and then disk are
 * read regardless of age before the error is rethrown wrapped in CacheException.
 */
package app.cache2

import app.cache.ApplicationState
import app.stats.cache.ConfigState
import app.stats.cache.Entry
import app.stats.cache.MemoryCache
import app.stats.cache.StatsWriter
import app.stats.cache.readCacheEntry
import app.stats.cache.readCacheFile
import app.network2.ConnectivityObserver
import app.network6.JsonParser
import app.network6.MoshiJsonConverter
import app.network6.WrapperException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import network.client.RequestSigner
import java.io.IOException
import java.util.HashMap

internal class CachingRequestHandler(
    private val jsonParser: JsonParser,
    private val memoryCache: MemoryCache,
    private val storageCache: StatsWriter,
    private val applicationState: ApplicationState,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: RequestSigner,
    private val networkDispatcher: CoroutineDispatcher,
) : TaskExecutor {

    /**
     * HashMap is not thread-safe, so it is reached only through the synchronized mutex function;
     * entries are added per distinct key and not removed here.
     */
    private val mutexes = HashMap<String, Mutex>()

    /**
     * Returns the raw body string with no parsing and no caching.
     */
    override suspend fun execute(request: Client, options: CacheConfig): String? =
        withContext(networkDispatcher) {
            executeWithRetry(request, applicationState, connectivityObserver, options.options, true).data
        }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Any> execute(request: Client, converter: Class<T>, options: CacheConfig): T? =
        (fetchWithCache(request, converter, options) as CacheHit).data as T?

    suspend fun fetchWithCache(
        client: Client,
        type: Class<*>,
        config: CacheConfig,
    ): Any? {
        // The same key addresses the memory entry, the disk entry and the mutex.
        val key = client.load(commonQueryParamsProvider)
        if (config.cache.memoryEnabled) {
            // A memory hit returns before the dispatcher switch and the lock.
            val memCache = getFromMemory(key, config.cache.forceCache)
            if (memCache != null) return memCache
        }

        return withContext(networkDispatcher) {
            mutex(key).withLock {
                try {
                    val result = executeWithRetry(client, applicationState, connectivityObserver, config.options, true)
                    val body = result.data
                    // A null body skips parsing, so CacheHit(null) is returned and nothing is
                    // cached.
                    val data = body?.let { (jsonParser as MoshiJsonConverter).fromJson(type, it) }
                    // Only a non-null body that parsed to a non-null value is saved, so a failed
                    // parse leaves an existing entry untouched.
                    if (body != null && data != null) {
                        saveCache(key, body, data, config.cache.diskEnabled, result.maxCacheTime)
                    }
                    CacheHit(data)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    onTaskError(e, config, key, type)
                }
            }
        }
    }

    suspend fun cacheWithoutResponse(
        client: Client,
        config: CacheConfig,
    ) {
        // Memory caching must be off, because no response exists to store; the check runs before
        // anything is sent.
        if (config.cache.memoryEnabled) {
            throw IllegalStateException("Cache is not supported for requests without response")
        }
        withContext(networkDispatcher) {
            executeWithRetry(client, applicationState, connectivityObserver, config.options, false)
        }
    }

    // One lock per cache key, so concurrent requests for the same key run one after another.
    @Synchronized
    private fun mutex(key: String): Mutex =
        mutexes.getOrPut(key) { Mutex() }

    private suspend fun onTaskError(
        exception: Exception,
        config: CacheConfig,
        key: String,
        type: Class<*>,
    ): CacheHit {
        if (config.cache.useCacheOnError) {
            // Passing true accepts cached data of any age, from memory first and then from disk.
            val cached = getOrLoad(key, type, true)
            if (cached != null) return cached
        }
        // Reached when fallback is off or no usable copy exists; the original exception becomes
        // the cause.
        throw CacheException(exception)
    }

    private suspend fun saveCache(
        key: String,
        json: String,
        data: Any,
        persistent: Boolean,
        maxAgeMs: Long?,
    ) {
        // "mA" holds the max age in milliseconds.
        val metadata = maxAgeMs?.let { mapOf("mA" to it.toString()) }
        // The memory entry is stamped with the current time, so its max age counts from this save.
        memoryCache.entries[key] = Entry(data, System.currentTimeMillis(), metadata)
        // Disk IO and security errors are swallowed so a successful fetch still returns its data;
        // any other error propagates.
        runCatching {
            val storage = storageCache as ConfigState
            withContext(storage.scope.coroutineContext) {
                // Without disk caching, an older stored copy of the key is removed.
                storage.put(key, json, !persistent, metadata)
            }
        }.onFailure { error ->
            if (error !is IOException && error !is SecurityException) throw error
        }
    }

    private suspend fun getOrLoad(
        key: String,
        cacheType: Class<*>,
        forceCache: Boolean,
    ): CacheHit? {
        val memory = getFromMemory(key, forceCache)
        if (memory != null) return memory

        return try {
            getFromStorage(key, cacheType, forceCache)
        } catch (e: Throwable) {
            // IO, security and WrapperException failures count as no cached value; any other
            // throwable propagates.
            when (e) {
                is IOException,
                is SecurityException,
                is WrapperException,
                -> null

                else -> throw e
            }
        }
    }

    private fun getFromMemory(key: String, forceCache: Boolean): CacheHit? {
        // A missing key, or a value that is not an Entry, is a miss.
        val entry = memoryCache.entries[key] as? Entry ?: return null
        val meta = entry.metadata

        // Example: created at 1000 with mA 5000 means it expires at 6000, so reads before 6000 are
        // fresh; no metadata or no mA counts as expired.
        val notExpired = meta?.get("mA")?.let { maxAgeMs ->
            val expiresAt = entry.createdTime + maxAgeMs.toString().toLong()
            System.currentTimeMillis() < expiresAt
        } ?: false

        return if (forceCache || notExpired) {
            CacheHit(entry.data)
        } else null
    }

    private suspend fun getFromStorage(
        key: String,
        cacheType: Class<*>,
        forceDiskCache: Boolean,
    ): CacheHit? {
        val storage = storageCache as ConfigState
        // The index is read on the storage's own scope; a missing entry is a miss.
        val saved = withContext(storage.scope.coroutineContext) { storage.readCacheEntry(key) }
            ?: return null

        // Same expiry rule as for memory, measured from the file's lastModified.
        val notExpired = saved.metadata?.get("mA")?.let { maxAgeMs ->
            val expiresAt = saved.lastModified + maxAgeMs.toString().toLong()
            System.currentTimeMillis() < expiresAt
        } ?: false

        if (!forceDiskCache && !notExpired) {
            return null
        }

        val json = withContext(saved.cache.scope.coroutineContext) { saved.cache.readCacheFile(saved) }
            ?: return null

        // A parse that returns null is treated as a miss.
        val parsed = (jsonParser as MoshiJsonConverter).fromJson(cacheType, json)
            ?: return null

        // The disk hit is promoted to memory with the disk timestamp, so its expiry time stays the
        // same.
        memoryCache.entries[key] = Entry(parsed, saved.lastModified, saved.metadata)
        return CacheHit(parsed)
    }
}
