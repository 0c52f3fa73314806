/*
 * Downloads a video URI completely into the VideoCacheHelper cache, then passes a MediaSource
 * built by that helper to onSourceReady. Reads go through a CacheDataSource whose upstream is a
 * DefaultDataSource over the helper's HTTP factory with the given user agent. CacheWriter.cache
 * blocks its thread until the whole resource is written.
 */
package ads.video

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.source.MediaSource

@OptIn(UnstableApi::class)
class VideoPreloader(
    private val uri: Uri,
    private val cacheHolder: VideoCacheHelper,
    private val userAgent: String,
    private val onSourceReady: (MediaSource) -> Unit,
    private val onError: (Throwable) -> Unit,
) {
    suspend fun preload() {
        try {
            val startTime = System.currentTimeMillis()

            val dataSpec = DataSpec.Builder().setUri(uri).build()
            val httpDataSourceFactory = cacheHolder.createHttpDataSourceFactory(userAgent)
            val upstreamDataSource = DefaultDataSource(
                cacheHolder.context.applicationContext,
                httpDataSourceFactory.createDataSource(),
            )
            val cacheDataSource = CacheDataSource(cacheHolder.simpleCache, upstreamDataSource)

            // Blocking call that writes the whole resource into the cache
            CacheWriter(cacheDataSource, dataSpec, null, null).cache()

            val elapsedMs = System.currentTimeMillis() - startTime

            // Built only after the download finishes, so onSourceReady fires at most once per
            // call.
            onSourceReady(
                cacheHolder.buildMediaSource(uri, cacheHolder.context.applicationContext, userAgent),
            )
        } catch (e: Throwable) {
            onError(e)
        }
    }
}
