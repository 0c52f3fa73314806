package device.time

import analytics.AnalyticsImpl
import android.content.SharedPreferences
import android.os.SystemClock
import androidx.core.content.edit
import config.ConfigImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import kotlin.math.abs

/**
 * Notices when the device clock is set: at each sync it compares how far the clock moved since the
 * last one with the time that really passed, and reports the gap.
 */
class DeviceTimeSync(
    private val analytics: AnalyticsImpl,
    internal val storage: Storage,
    private val scope: CoroutineScope
) : ConfigImpl.Listener, DeviceTime {

    class Storage(private val prefs: SharedPreferences) {
        fun hasStoredTime(): Boolean = prefs.contains(TIME)

        fun getStoredTime(): Long = prefs.getLong(TIME, 0L)

        fun getStoredDeltaTime(): Long = prefs.getLong(DELTA, 0L)

        fun store(time: Long, delta: Long) = prefs.edit { putLong(TIME, time).putLong(DELTA, delta) }
    }

    internal val mutex = Mutex()

    /** Set when the device rebooted since the last sync: the stored values then compare to nothing. */
    internal var skipSync = false

    /** The clock less the time since boot: it stays the same until the clock is set or the device reboots. */
    internal fun getDeltaTimeLocal(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    // The time since boot restarts at a reboot, so it is then below the one stored at the last sync.
    internal fun checkSystemReboot() {
        skipSync = storage.hasStoredTime() &&
            SystemClock.elapsedRealtime() < storage.getStoredTime() - storage.getStoredDeltaTime()
    }

    // The clock as it stood at the last sync, moved on by the time that really passed since; the
    // clock itself before the first sync or after a reboot.
    override fun now(): Long =
        if (storage.hasStoredTime() && SystemClock.elapsedRealtime() >= storage.getStoredTime() - storage.getStoredDeltaTime()) {
            storage.getStoredDeltaTime() + SystemClock.elapsedRealtime()
        } else {
            System.currentTimeMillis()
        }

    override fun onConfigUpdated(config: JSONObject) = syncInBackground()

    fun syncInBackground() {
        scope.launch { sync() }
    }

    private suspend fun sync() {
        val passed = syncDeviceTime()
        mutex.withLock {
            if (storage.hasStoredTime() && !skipSync) {
                val change = System.currentTimeMillis() - storage.getStoredTime() - passed
                if (abs(change) >= MIN_CHANGE_MS) analytics.track(DeviceTimeChangedEvent(change))
            }
            storage.store(System.currentTimeMillis(), getDeltaTimeLocal())
            skipSync = false
        }
    }

    private companion object {
        const val TIME = "time"
        const val DELTA = "delta"
        const val MIN_CHANGE_MS = 60_000L
    }
}
