package device.time

import kotlinx.coroutines.sync.withLock

internal suspend fun DeviceTimeSync.syncDeviceTime(): Long {
    // The mutex serializes syncs so stored time and delta are read together.
    return mutex.withLock {
        checkSystemReboot()
        // With nothing stored or sync skipped, this returns the current time, not a difference.
        if (!storage.hasStoredTime() || skipSync) {
            return@withLock System.currentTimeMillis()
        }
        val savedTime = System.currentTimeMillis()
        val storedTime: Long = storage.getStoredTime()
        val timeDiffMs = savedTime - storedTime
        val deltaTimeLocal = getDeltaTimeLocal()
        val storedDeltaTime: Long = storage.getStoredDeltaTime()
        // Elapsed time since the stored time, corrected by how far the local delta has moved since then
        val correctionTimeMs = timeDiffMs - (deltaTimeLocal - storedDeltaTime)
        return@withLock correctionTimeMs
    }
}
