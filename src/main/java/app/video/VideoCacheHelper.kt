/*
 * Owns the on-disk video cache and builds progressive media sources that read through it. The
 * SimpleCache lives in the app cache folder under video_cache, never evicts entries, and keeps its
 * index in a standalone database.
 */
package app.video

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import kotlinx.coroutines.CoroutineScope
import java.io.File

@OptIn(UnstableApi::class)
internal class VideoCacheHelper(val context: Context, val scope: CoroutineScope) {
    /**
     * Created on first use. Media3 allows only one SimpleCache per folder at a time, so a second
     * helper opening video_cache while this one is alive would fail.
     */
    val simpleCache: SimpleCache by lazy {
        SimpleCache(File(context.cacheDir, "video_cache"), NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
    }

    /**
     * Cached ranges are served from disk and missing ones are fetched over HTTP, using the context
     * passed in rather than the field.
     */
    fun buildMediaSource(uri: Uri, context: Context): ProgressiveMediaSource {
        val cacheFactory = CacheDataSource.Factory().apply {
            setCache(simpleCache)
            setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory()))
        }

        return ProgressiveMediaSource.Factory(cacheFactory).createMediaSource(MediaItem.fromUri(uri))
    }

    private companion object
}
