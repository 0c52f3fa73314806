package app.stats.cache

import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import java.io.File
import java.security.MessageDigest

/**
 * The disk cache: one file a key, named by the key's hash, in directory, with each entry's metadata
 * ("mA": max age in ms) kept in metadataStore.
 */
class ConfigState(
    val directory: Lazy<File>,
    val scope: CoroutineScope,
    val metadataStore: MetadataStorage,
) : StatsWriter {
    private val mutexes = HashMap<String, Mutex>()

    fun hash(key: String): String =
        MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }

    @Synchronized
    fun mutex(keyHash: String): Mutex = mutexes.getOrPut(keyHash) { Mutex() }

    fun file(keyHash: String): File = File(directory.get().apply { mkdirs() }, keyHash)

    // The data goes to a .temp file first and is then moved over the entry's file.
    internal suspend fun write(file: File, entry: Entry) {
        val temp = File(file.path + ".temp")
        temp.writeText(entry.data.toString())
        if (!temp.renameTo(file)) throw java.io.IOException("Renaming temp file failed")
        metadataStore.put(file.name, entry.metadata?.entries?.associate { it.key.toString() to it.value.toString() })
    }

    // Removes the key's file and metadata. The caller holds the key's mutex.
    suspend fun evict(key: String) {
        val keyHash = hash(key)
        file(keyHash).delete()
        metadataStore.remove(keyHash)
    }

    // Removes the entries whose max age has passed since their file was written.
    suspend fun removeStaleCache() {
        val now = System.currentTimeMillis()
        directory.get().listFiles()?.forEach { file ->
            val maxAge = metadataStore.get(file.name)?.get("mA")?.toLongOrNull() ?: return@forEach
            if (file.lastModified() + maxAge < now) {
                val mutex = mutex(file.name)
                mutex.lock()
                try {
                    file.delete()
                    metadataStore.remove(file.name)
                } finally {
                    mutex.unlock()
                }
            }
        }
    }
}
