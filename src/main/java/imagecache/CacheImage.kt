package imagecache

import android.content.Context
import app.di.ServiceLocator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Downloads the image at [url] once into the app's cache and gives the file's path; null when it
 * can't be had (bad URL, no network, an error status).
 */
suspend fun cacheImage(context: Context, url: String): String? = withContext(Dispatchers.IO) {
    val file = File(File(context.cacheDir, "promo-images"), Integer.toHexString(url.hashCode()))
    if (file.exists()) return@withContext file.path
    runCatching {
        val request = Request.Builder().url(url).build()
        ServiceLocator.getDependencies().httpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@runCatching null
            file.parentFile?.mkdirs()
            file.outputStream().use { response.body!!.byteStream().copyTo(it) }
            file.path
        }
    }.onFailure { file.delete() }.getOrNull()
}
