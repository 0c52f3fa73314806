package app.media

import android.content.Context
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches a creative's file (a promo image, say) into the app's cache. */
object CreativeDownloader {
    /** The cached file's path, or null when the download failed. */
    suspend fun download(context: Context, url: String): String? = withContext(Dispatchers.IO) {
        runCatching {
            val file = File(context.cacheDir, "creative_" + url.hashCode().toUInt())
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        }.getOrNull()
    }
}
