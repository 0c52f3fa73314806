/*
 * Lazily builds one process-wide MetadataCache for renderers, wiring a downloader, renderer
 * factory, executor holder and log bridge together on first request.
 */
package app.privacy

import android.content.Context
import download.Downloader
import media.metadata.MetadataCache
import navidad.logging.LogBridge
import renderer.RendererFactory
import util.ExecutorHolder
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object RendererCacheHolder {
    /**
     * Volatile so that a cache published inside the lock is seen by the unlocked fast-path read in
     * getRendererCache.
     */
    @Volatile
    private var rendererCache: MetadataCache? = null
    val initialized = AtomicBoolean(false)
    private val rendererLazy = lazy {
        RendererFactory()
    }
    private val lock = Any()

    fun getRendererCache(context: Context): MetadataCache {
        var result = rendererCache
        if (result != null) return result
        // Re-checks under the lock so two threads racing past the first check still build only one
        // cache.
        synchronized(lock) {
            result = rendererCache
            if (result != null) return result
            // Cached files live under noBackupFilesDir, which Android excludes from backup, while
            // downloads stage in cacheDir, which the system may clear.
            val rendererCacheDirPath = File(context.noBackupFilesDir, "bm/renderer/cache")
            val tmpRendererCacheDir = File(context.cacheDir, "bm/renderer/temp")
            val logBridge: LogBridge = LogBridge()
            val executorHolder: ExecutorHolder = ExecutorHolder.instance
            val downloader: Downloader = Downloader(
                context, tmpRendererCacheDir, executorHolder = executorHolder, logBridge = logBridge
            )

            val rendererFactory = rendererLazy.value
            val cacheHolder = MetadataCache(
                rendererCacheDirPath, downloader, rendererFactory, executorHolder, logBridge
            )
            rendererCache = cacheHolder
            return cacheHolder
        }
    }
}
