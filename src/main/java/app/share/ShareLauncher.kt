/*
 * Builds an ACTION_SEND chooser for a Uri or String payload and reports whether it could be
 * launched. Bitmaps and bundled assets are first turned into content URIs on the injected
 * dispatcher. An asset is copied to a temporary PNG in the external cache directory and exposed
 * through FileProvider. shareContent runs synchronously and tracks an analytics event only after
 * the chooser has started.
 */
package app.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsTracker
import analytics.events2.AnalyticsEvent
import app.share.content.ShareContentType
import app.share.screenshot.ScreenshotProcessor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.io.File

class ShareLauncher(
    private val activity: FragmentActivity,
    private val bridge: CoroutineScope,
    private val delegate: CoroutineDispatcher,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: AnalyticsTracker,
    private val screenshotProcessor: ScreenshotProcessor,
) : ShareContentHandler {

    private suspend fun generateUriForBitmap(bitmap: Bitmap) = withContext(dispatcher) {
        getSharableScreenshotUri(
            screenshotProcessor = screenshotProcessor,
            activity = activity,
            bitmap = bitmap,
        )
    }

    private fun toUri(file: File): Uri {
        // The authority is the package name plus a fixed suffix, so it must match a FileProvider
        // declared for this app; a file outside that provider's configured paths makes
        // getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(
            /* context = */ activity,
            /* authority = */ activity.getPackageName() + ".o7share.fileprovider",
            /* file = */ file,
        )
    }

    private suspend fun getAssetUri(activity: Activity, fileName: String) =
        withContext(dispatcher) {
            val inputStream = activity.assets.open("@felis/$fileName")
            // createTempFile inserts a unique part between prefix and suffix, so repeated shares
            // produce separate files such as shared_<digits>.png.
            val sdCardPngFile = File.createTempFile("shared_", ".png", activity.externalCacheDir)
            // use closes both streams even when copyTo throws.
            sdCardPngFile.outputStream().use { output -> inputStream.use { it.copyTo(output) } }
            toUri(sdCardPngFile)
        }

    override fun shareContent(context: Activity, content: Any, contentType: ShareContentType, chooserTitle: String): Boolean {
        val resultIntent = Intent().apply {
            this.action = Intent.ACTION_SEND
            // Safe casts let one intent carry either payload: a Uri fills EXTRA_STREAM and the
            // data, a String fills EXTRA_TEXT, and the slots that do not match get null, while the
            // MIME type is always set.
            this.putExtra(Intent.EXTRA_STREAM, content as? Uri)
            this.putExtra(Intent.EXTRA_TEXT, content as? String)
            this.setDataAndType(content as? Uri, contentType.mimeType)
            this.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION // we create a flag specifying we want to give read permission to the content URI.
        }

        val returnIntent = Intent.createChooser(resultIntent, chooserTitle)
        return try {
            context.startActivity(returnIntent)
            (analytics as AnalyticsManager).track(
                AnalyticsEvent(groupId = "sharing", eventId = "popup-shown", reportImmediately = true)
            )
            true
        } catch (ex: ActivityNotFoundException) {
            // When no activity can handle the chooser, false is returned and no analytics event is
            // sent.
            false
        }
    }

}
