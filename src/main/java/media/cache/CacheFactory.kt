package media.cache

import app.icons.SharedExecutor
import app.media.image.MediaFileCache
import core.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import media.metadata.MediaFileHolderRegistry
import media.providers.MediaFileCacheManagerProvider
import network.NetworkRequestBuilder
import support.callbacks.AdObject

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Factory for creating the media file cache.
 */
object CacheFactory {
    /**
     * Volatile, so a manager set on one thread is seen by readers on other threads.
     */
    @Volatile
    var mediaFileCacheManager: AdObject? = null

    val initialized = AtomicBoolean(false)

    var mediaFileCacheManagerProvider: MediaFileCacheManagerProvider? = null

    var networkRequestBuilder: NetworkRequestBuilder? = null

    /**
     * Helper function to construct a new [MediaFileCache] with its required dependencies.
     * @param holder The holder registry backing the cache.
     * @return A new instance of [MediaFileCache].
     */
    fun createManager(holder: MediaFileHolderRegistry): MediaFileCache {
        // Kind 0 makes the callback hand back the registry itself.
        val callback = HolderStatsProvider(holder, 0)
        // SupervisorJob keeps one failed child job from cancelling the rest of the cache's work.
        val scope = CoroutineScope(SupervisorJob().plus(DispatcherProvider.instance.dispatcher()))
        val executorService = SharedExecutor.getInstance()
        return MediaFileCache(callback, scope, executorService)
    }
}
