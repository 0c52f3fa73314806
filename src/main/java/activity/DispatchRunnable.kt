package activity

import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/** Runs one of MainActivity's bridge calls on the UI thread: 0 sends the logs by email, 1 opens the app's settings, 2 pauses and goes home. */
class DispatchRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> FelisErrorReporting.sendLogs(null, false, activity)
            1 -> activity.openAppInfoDialog()
            else -> {
                // The engine pauses without touching the pause count, then the home screen shows.
                activity.superPauseEngine()
                activity.navigateHome()
            }
        }
    }
}
