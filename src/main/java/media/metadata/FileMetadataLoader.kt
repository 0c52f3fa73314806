/*
 * Returns metadata for a media file, first from the manager's in-memory map, then from its stored
 * metadata, and otherwise by creating and saving a default record. All lookups and writes happen
 * while manager.lock is held, so concurrent loads for the same name see each other's results.
 */
package media.metadata

import java.io.File
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope

class FileMetadataLoader(private val scope: CoroutineScope, private val file: File, private val manager: MediaFileMetadataManager) {
    suspend fun load(): MediaFileMetadata? {
        // A missing file yields null without touching the map.
        return if (!file.exists()) {
            null
        } else {
            synchronized(manager.lock) {
                // The map is keyed by file name only, so files with the same name in different
                // directories share an entry.
                manager.mediaFileMetadataMap[file.name] ?: run {
                    val loadedMetaDataFromFile = manager.loadMediaFileMetadata(file)
                    if (loadedMetaDataFromFile != null) {
                        manager.mediaFileMetadataMap[file.name] = loadedMetaDataFromFile
                        return@run loadedMetaDataFromFile
                    }
                    // The defaults use zero plays and zero durations, and both dates come from the
                    // file's modification time. If building the record throws, null is returned
                    // and nothing is saved.
                    runCatching {
                        MediaFileMetadata(
                            file = file,
                            originalFileName = "",
                            fileSize = file.length(),
                            playCount = 0L,
                            duration = 0.toDuration(DurationUnit.MILLISECONDS),
                            videoDuration = 0.toDuration(DurationUnit.MILLISECONDS),
                            lastPlayed = Date(file.lastModified()),
                            lastModified = Date(file.lastModified())
                        )
                    }.getOrNull()?.also { manager.saveMetadata(it) }
                }
            }
        }
    }
}
