package app.media

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sharing.ShareType
import java.io.File
import java.io.InputStream

/**
 * Opens the system share sheet for text, for images and videos that the engine names (a file
 * path, or a name under the app's "@felis" assets) and for a screenshot of the activity. Files are
 * copied into the external cache and handed out through the ".o7share.fileprovider" authority.
 */
class ShareService(val context: FragmentActivity) {

    fun sendText(context: Context, text: String, type: ShareType, title: String?) {
        val intent = Intent(Intent.ACTION_SEND).setType(type.mimeType).putExtra(Intent.EXTRA_TEXT, text)
        title?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        start(intent, title)
    }

    /** Copies off the main thread; false when the file can't be read or nothing can take it. */
    suspend fun shareVideo(assetPath: String): Boolean {
        val file = withContext(Dispatchers.IO) { runCatching { copy(open(assetPath), ".mp4") }.getOrNull() }
        return file != null && shareFile(file, ShareType.VIDEO)
    }

    fun shareAssetsImage(assetPath: String) {
        runCatching { copy(open(assetPath), ".png") }.getOrNull()?.let { shareFile(it, ShareType.IMAGE) }
    }

    fun shareScreenshot() {
        val view = context.window.decorView.rootView
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File.createTempFile("shared_", ".png", context.externalCacheDir ?: context.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shareFile(file, ShareType.IMAGE)
    }

    private fun open(path: String): InputStream =
        File(path).takeIf { it.isFile }?.inputStream() ?: context.assets.open("@felis/$path")

    // Each share gets its own temp file, so shares never overwrite one another.
    private fun copy(input: InputStream, suffix: String): File {
        val file = File.createTempFile("shared_", suffix, context.externalCacheDir ?: context.cacheDir)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    private fun shareFile(file: File, type: ShareType): Boolean {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".o7share.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).setType(type.mimeType).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return start(intent, null)
    }

    private fun start(intent: Intent, title: String?): Boolean = try {
        context.startActivity(Intent.createChooser(intent, title))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
