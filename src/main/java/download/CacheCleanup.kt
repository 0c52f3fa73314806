/*
 * Deletes the owner's cache directory contents and logs the byte total the cleaner reported
 * removing.
 */
package download

import files.FileCleaner

private const val TAG = "DownloadManager"

class CacheCleanup(private val owner: AdListener2) {
    
    fun run() {
        var bytesCleared = 0L
        FileCleaner.clean(owner.cacheDir) { bytesCleared += it }
        owner.logger.info(TAG) { "Deleted Cache Size: $bytesCleared bytes" }
    }
}
