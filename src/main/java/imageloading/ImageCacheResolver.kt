package imageloading

import android.content.Context
import coil3.ImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.SuccessResult

internal object ImageCacheResolver {

    /**
     * Returns the absolute path of the cached file on disk for the given [url],
     * or null if it is not available in the disk cache (e.g. not downloaded yet).
     */
    suspend fun resolveCachedFilePath(context: Context, url: String): String? {
        // The loader is created on first use and stored in the holder, so later calls and the
        // navigation observer share it.
        val loader = ImageLoaderHolder.imageLoader
            ?: ImageLoader(context).also { ImageLoaderHolder.imageLoader = it }

        val request = ImageRequest.Builder(context)
            .data(url)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCacheKey(url)
            .build()

        val result = loader.execute(request)
        if (result !is SuccessResult) return null

        val key = result.diskCacheKey ?: return null
        val diskCache = loader.diskCache ?: return null
        val snapshot = diskCache.openSnapshot(key) ?: return null
        // use closes the snapshot once the path has been read.
        return snapshot.use { it.data.toFile().absolutePath }
    }
}
