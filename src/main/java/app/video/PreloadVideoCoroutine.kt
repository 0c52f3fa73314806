/*
 * Downloads a video fully into the shared SimpleCache, then hands back a cache-backed MediaSource
 * for playback. An HTTP upstream is wrapped in a CacheDataSource on cacheHelper.simpleCache, so
 * CacheWriter stores every byte there, and buildMediaSource later reads the same entries.
 */
package app.video

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.source.MediaSource
import kotlinx.coroutines.CoroutineScope

@OptIn(UnstableApi::class)
internal suspend fun CoroutineScope.preloadVideo(
    uri: Uri,
    cacheHelper: VideoCacheHelper,
    onSuccess: (MediaSource) -> Unit,
    onFailure: (Throwable) -> Unit
) {
    // Any exception, from the download or from onSuccess itself, goes to onFailure instead of
    // propagating. cache() blocks the calling thread, so the caller's dispatcher decides which
    // thread waits.
    runCatching {
        val startMillis = System.currentTimeMillis()
        val dataSpec = DataSpec(uri)
        val upstreamFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
        val upstream = DefaultDataSource(cacheHelper.context.applicationContext, upstreamFactory.createDataSource())
        // Downloads the whole video into the cache before reporting success.
        CacheWriter(
            CacheDataSource(cacheHelper.simpleCache, upstream),
            dataSpec,
            null,
            null
        ).cache()
        val elapsed = System.currentTimeMillis() - startMillis
        onSuccess(cacheHelper.buildMediaSource(uri, cacheHelper.context.applicationContext))
    }.onFailure(onFailure)
}
