/*
 * Records one playback of a file: it logs the event, loads the file's metadata and saves a copy
 * with the play count raised by one and lastPlayed set to now.
 */
package media.metadata

import java.io.File
import java.util.Date

class PlayCountIncrementer(private val manager: MediaFileMetadataManager, private val file: File) {
    suspend fun increment(): Unit? {
        manager.logger.log("MediaFileMetadataManager", FileLogMessage(file, 1))
        // Returns null when no metadata exists and Unit after saving; for example, a count of 4 is
        // saved as 5.
        val metaData = manager.loadMetadata(file) ?: return null
        manager.saveMetadata(metaData.copy(playCount = metaData.playCount + 1, lastPlayed = Date()))
        return Unit
    }
}
