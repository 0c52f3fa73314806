/*
 * Serialises one metadata record to JSON with two-space indentation and replaces the whole
 * contents of the metadata file that belongs to its media file.
 */
package media.metadata

import kotlinx.coroutines.CoroutineScope

class MetadataWriter(private val scope: CoroutineScope, private val manager: MediaFileMetadataManager, private val metadata: MediaFileMetadata) {
    fun write() {
        // Any exception is swallowed, so write() gives no sign that a write failed.
        runCatching {
            val metadataFile = MediaFileMetadataManager.metadataFileFor(metadata.file)
            val jsonString = manager.toJSONObject(metadata).toString(2)
            metadataFile.writeText(jsonString)
        }
    }
}
