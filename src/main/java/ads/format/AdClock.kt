package ads.format

import android.os.SystemClock

/** Clocks that an ad response stamps its events with. */
object AdClock {
    /** Wall-clock time in milliseconds. */
    @JvmStatic
    fun timestamp(): Long = System.currentTimeMillis()

    /** Milliseconds since boot, unaffected by clock changes. */
    @JvmStatic
    fun shortTimestamp(): Long = SystemClock.elapsedRealtime()
}
