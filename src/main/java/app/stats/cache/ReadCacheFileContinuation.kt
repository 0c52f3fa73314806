/*
 * Reads a cached entry's file as UTF-8 text and returns null when the file is missing. It holds
 * the key hash's mutex against other coroutines and a shared file lock against other processes.
 */
package app.stats.cache

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.channels.FileLock

internal suspend fun ConfigState.readCacheFile(that: CacheLookupResult): String? {
    val keyHash = hash(that.key)
    val mutex = mutex(keyHash)
    mutex.lock()
    try {
        val file = file(keyHash)
        if (!file.exists()) {
            return null
        }
        val input = FileInputStream(file)
        var lock: FileLock? = null
        try {
            // The shared lock (true) spans offset 0 through Long.MAX_VALUE, covering the whole
            // file, and waits while another holder has an exclusive lock.
            lock = input.channel.lock(0, Long.MAX_VALUE, true)
            val reader = BufferedReader(InputStreamReader(input, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
            return reader.use {
                return@use it.readText()
            }
        } finally {
            // A failure to release the shared lock is ignored
            runCatching { lock?.release() }
            runCatching { input.close() }
        }
    } finally {
        mutex.unlock()
    }
}
