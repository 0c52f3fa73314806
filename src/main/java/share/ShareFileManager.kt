/*
 * Carries out the engine's share requests. Text goes straight to ShareService, while files are
 * routed by their type string. A video is shared in a coroutine, and its failure is reported back
 * to the engine. Any type other than video, image or screenshot does nothing.
 */
package share

import app.media.ShareService
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.engine.bridge.EngineListener as Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LoggerFactory2
import logging.TagLogger
import sharing.ShareType

class ShareFileManager(
    private val share: ShareService,
    private val engineMessenger: Environment,
    private val scope: CoroutineScope
) : FileManagerBinding {

    /**
     * Looked up on every access rather than cached.
     */
    private val logger: TagLogger
        get() = LoggerFactory2.create("FileManager")

    override fun shareText(title: String?, body: String) {
        // The breadcrumb carries the full title and body text.
        FelisErrorReporting.reportBreadcrumb(logger.tag, "shareText title: $title, body: $body")
        with(share) {
            sendText(
                context,
                body,
                ShareType.TEXT,
                title
            )
        }
    }

    override fun shareFile(path: String, type: String) {
        if (type == "video") {
            FelisErrorReporting.reportBreadcrumb(logger.tag, "shareVideo videoPath: $path")
            // The video share runs in a coroutine in the given scope, so shareFile returns before
            // its result is known.
            scope.launch {
                val success = share.shareVideo(assetPath = path)
                // Only a false result sends "_OnShareFileError" to "NativeInterface", with an
                // empty payload. Image and screenshot shares send nothing back.
                if (!success) {
                    engineMessenger.sendMessage(
                        "NativeInterface",
                        "_OnShareFileError",
                        ""
                    )
                }
            }
        } else if (type == "image") {
            FelisErrorReporting.reportBreadcrumb(logger.tag, "shareAssetsImage assetPath: $path")
            share.shareAssetsImage(assetPath = path)
        } else if (type == "screenshot") {
            FelisErrorReporting.reportBreadcrumb(logger.tag, "shareAssetsImage")
            share.shareScreenshot()
        }
    }

    override fun saveFileToGallery(path: String, type: String) {
        throw IllegalStateException("FileManager is not available. Ensure the optional module is included.")
    }

}
