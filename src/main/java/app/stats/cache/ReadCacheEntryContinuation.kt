/*
 * Under the key hash's mutex, returns null if the cache file is missing; otherwise it returns the
 * file's modification time and the metadata read on the metadata store's dispatcher.
 */
package app.stats.cache

import kotlinx.coroutines.withContext

internal suspend fun ConfigState.readCacheEntry(key: String): CacheLookupResult? {

    val keyHash = hash(key)
    val mutex = mutex(keyHash)
    mutex.lock()
    try {
        val file = file(keyHash)
        if (!file.exists()) {
            return null
        } else {
            val entry = CacheLookupResult(
                this,
                key,
                file.lastModified(),
                withContext(metadataStore.dispatcher) {
                    return@withContext metadataStore.get(keyHash)
                }
            )
            return entry
        }
    } finally {
        // Unlocking in finally keeps the key usable after a failed or cancelled metadata read.
        mutex.unlock()
    }
}
