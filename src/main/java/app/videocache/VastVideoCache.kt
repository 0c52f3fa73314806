/*
 * Caches the first part of a video from a Uri in a directory named by this instance's cacheId,
 * then builds a T_2 from the media item and a d_2 that holds the same cache. One cache object is
 * created lazily under this instance's lock and reused by later preload calls. release closes it
 * and deletes the directory, and a failed preload calls release itself. All preload work runs on
 * the IO dispatcher.
 */
package app.videocache

import D2.n_2
import a2.v_2
import android.content.Context
import android.net.Uri
import app.log.LogCategory
import app.log.Logger2
import f2.b_2
import g2.l_2
import g2.m_2
import g2.p_2
import h2.d_2
import h2.e_2
import h2.j_2
import h2.r_2
import h2.t_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import o2.i_2
import v2.T_2
import z2.h_2
import java.io.File
import java.util.Collections
import java.util.UUID

class VastVideoCache(context: Context, private val cacheId: String = UUID.randomUUID().toString()) {

    private val appContext = context.applicationContext

    /**
     * Lazy, so no File is built until a cache is created or released.
     */
    private val cacheDir = lazy { File(appContext.cacheDir, cacheId) }

    private var cache: t_2? = null

    suspend fun preload(uri: Uri): Result<T_2> {
        return withContext(Dispatchers.IO) {
            // Any exception becomes a failed Result instead of being thrown, and onFailure then
            // removes whatever was already written.
            runCatching {
                val cache = createOrGetCache()

                val start = System.currentTimeMillis()
                // Only the first 2 MB of the video are written to the cache up front.
                d2.b_2.m(uri, "The uri must be set.")
                // Reads from position 0 with length 2L*1024*1024 = 2,097,152 bytes.
                val dataSpec = l_2(uri, 0L, 1, null, Collections.emptyMap(), 0L, 2L * 1024 * 1024, null, 0)
                j_2(
                        e_2(
                            cache,
                            g2.n_2(appContext.applicationContext, p_2().createDataSource())
                        ),
                        dataSpec,
                ).c()
                Logger2.d(
                    LogCategory.VAST,
                    "[VastVideoCache] onVideoPreload - prefix caching finished = ${System.currentTimeMillis() - start}"
                )

                val cacheFactory = d_2().apply {
                    this.a = cache
                    this.e = m_2(appContext, p_2())
                }

                val mediaItem = v_2.b(uri)
                checkNotNull(mediaItem.b)

                T_2(
                    mediaItem,
                    cacheFactory,
                    net.pubnative.lite.sdk.contentinfo.a_2(n_2(), 21),
                    i_2.a,
                    h_2(),
                    1024 * 1024,
                    null
                )
            }.onFailure {
                release()
            }
        }
    }

    /**
     * Uses the same monitor as createOrGetCache, so creating and releasing the cache cannot
     * interleave. A preload after release builds a fresh cache in the same directory.
     */
    @Synchronized
    fun release() {
        cache?.j()
        cache = null
        cacheDir.value?.also {
            if (it.exists()) {
                it.deleteRecursively()
            }
        }
        Logger2.d(LogCategory.VAST, "[VastVideoCache] Released cache id=$cacheId")
    }

    private fun createOrGetCache() = synchronized(this) {
        // Concurrent or repeated preloads share the existing cache. Only the first one creates the
        // directory.
        cache ?: run {
            cacheDir.value.mkdirs()
            // 20L*1024*1024 = 20,971,520.
            val evictor = r_2(20L * 1024 * 1024)
            val db = b_2(appContext)
            t_2(cacheDir.value, evictor, db).also {
                cache = it
            }
        }
    }

    companion object
}
