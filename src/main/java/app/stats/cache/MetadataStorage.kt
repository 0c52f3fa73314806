/*
 * Keeps a map from uid to a string-to-string map in memory and mirrors it into one binary file in
 * the directory given by dir. The map loads on first use, which only happens inside get, put or
 * remove, so all access runs on dispatcher under one mutex. Each change rewrites the whole file
 * through save, so the file always holds a full snapshot rather than a list of changes.
 */
package app.stats.cache

import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * A Map-backed storage that persists its content to a single metadata file in [dir].
 *
 * The content is read lazily on first access and written back to disk
 * after every put or remove that changes it.
 */
class MetadataStorage(
    private val dir: Lazy<File>,
    val dispatcher: CoroutineDispatcher,
) {
    private val lock = Mutex()
    private val data by lazy {
        val result = ConcurrentHashMap<String, Map<String, String>>()
        val dataFile = File(dir.get(), METADATA)

        // No file means an empty store. A file whose leading short differs from VERSION is ignored
        // and also gives an empty map. A truncated file makes the read throw, and since lazy keeps
        // no result on failure, the next access tries the load again.
        if (dataFile.exists()) {
            DataInputStream(BufferedInputStream(FileInputStream(dataFile))).use { input ->
                val version = input.readShort()
                if (version.toInt() == VERSION) {
                    val mapSize = input.readInt()
                    for (i in 0 until mapSize) {
                        val key = input.readUTF()
                        val innerSize = input.readInt()
                        val child = ConcurrentHashMap<String, String>()
                        result[key] = child

                        for (j in 0 until innerSize) {
                            child[input.readUTF()] = input.readUTF()
                        }
                    }
                }
            }
        }

        return@lazy result
    }

    suspend fun get(uid: String): Map<String, String>? =
        withContext(dispatcher) { lock.withLock { data[uid] } }

    suspend fun put(uid: String, value: Map<String, String>?) = withContext(dispatcher) {
        lock.withLock {
            // A null value deletes the entry, while null for an absent uid changes nothing and
            // skips the file write.
            if (data.containsKey(uid) || value != null) {
                value?.let {
                    data[uid] = it
                } ?: data.remove(uid)
                save()
            }
        }
    }

    suspend fun remove(uid: String) = withContext(dispatcher) {
        lock.withLock {
            // Saves on every call, even when uid was absent.
            data.remove(uid)
            save()
        }
    }

    private fun save() {
        // Written to a temporary file first, then moved over the metadata file.
        DataOutputStream(BufferedOutputStream(FileOutputStream(File(dir.get(), TEMP_METADATA))))
            .use { output ->
                output.writeShort(VERSION)
                // File layout: a short version, an entry count, then for each entry its UTF key,
                // its inner size and its UTF key/value pairs. writeUTF throws for strings over
                // 65535 encoded bytes.
                output.writeInt(data.count())
                for ((key, value) in data) {
                    output.writeUTF(key)
                    output.writeInt(value.size)
                    for ((key2, value2) in value) {
                        output.writeUTF(key2)
                        output.writeUTF(value2)
                    }
                }
            }

        // The in-memory map already holds the change when this throws, so memory and file can
        // differ until the next successful save.
        if (!(File(dir.get(), TEMP_METADATA).renameTo(File(dir.get(), METADATA)))) {
            throw IOException("Renaming temp file failed")
        }
    }

    companion object {
        private const val METADATA = "StorageCacheMetadata"
        private const val TEMP_METADATA = "StorageCacheMetadata.temp"
        private const val VERSION = 1
    }
}
