/*
 * Provides a function value that creates a DownloadManager from a context, a temporary directory
 * and a logger.
 */
package download

import android.content.Context
import java.io.File
import util.logging.Logger2

object ManagerFactory {
    val factory: (Context, File, Logger2) -> DownloadManager = { context, tempDownloadDir, logger ->
        DownloadManager(context, tempDownloadDir, logger)
    }
}
