package diagnostics

import android.util.Log

/** A log of the ad adapters' events. */
object EventLog {
    /** Logs [message] at [priority], one of android.util.Log's levels (4 is INFO). */
    @JvmStatic
    fun record(priority: Int, message: String) {
        Log.println(priority, "EventLog", message)
    }
}
