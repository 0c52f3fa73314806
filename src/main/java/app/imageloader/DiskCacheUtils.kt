/*
 * Finds the on-disk file that caches an image URL. It executes a request for the URL and, when the
 * result is a y_2, takes its cache key. It hashes that key with SHA-256, opens the snapshot and
 * returns the absolute path of the file at index 1.
 */
package app.imageloader

import android.content.Context
import G4.E_2
import G4.J_2
import H4.f_2
import I4.l_2
import I4.m_2
import S4.o_2
import S4.c_2
import S4.y_2
import Vs.k

suspend fun getDiskCachePath(context: Context, url: String): String? {
    // The loader is created once and stored in ImageLoaderHolder, so later calls reuse it.
    val imageloader = ImageLoaderHolder.imageLoader ?: J_2.a(context).also {
        ImageLoaderHolder.imageLoader = it
    }
    val request = o_2.a_2(context).apply {
        c = url
        q = c_2.ENABLED
        p = c_2.DISABLED
        l = f_2()
        i = url
    }.a()
    val result = (imageloader as E_2).c(request)
    // The function returns null when there is no y_2 result, no disk cache or no snapshot.
    val cacheKey = when (result) {
        is y_2 -> result.e
        else -> null
    } ?: return null
    val diskCacheAdapter =
        (imageloader as E_2).a.e.value as m_2? ?: return null

    val diskCache = k.c(cacheKey)
        .i("SHA-256").l()

    val snapshot = diskCacheAdapter.b.d(diskCache)?.let {
        l_2(it)
    } ?: return null
    // use closes the snapshot after the path is read, even when the check below throws.
    return snapshot.use {
        val entry = it.a
        if (entry.b) {
            throw IllegalStateException("snapshot is closed")
        }
        (entry.a.c.get(1) as Vs.J_2).f().absolutePath
    }
}
