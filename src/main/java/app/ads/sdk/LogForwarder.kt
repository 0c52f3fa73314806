package app.ads.sdk

import android.util.Log

/**
 * The app's logger for the ad core's client log lines: writes each one to logcat at its priority.
 */
class LogForwarder : (Int, String) -> Unit {
    override fun invoke(priority: Int, message: String) {
        Log.println(priority, "SiriusSdk", message)
    }
}
