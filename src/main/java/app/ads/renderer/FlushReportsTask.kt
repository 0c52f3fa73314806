package app.ads.renderer

import androidx.room.e0_2
import app.threads.ThreadTracker
import com.bugsnag.android.Event
import kotlinx.coroutines.GlobalScope

class FlushReportsTask(
    private val report: Event,
    private val reportStore: ThreadTracker
) {
    suspend fun run() {
        // BugsnagErrorCallback calls this inside runBlocking, so that thread waits until it
        // returns.
        e0_2.e(report, reportStore, GlobalScope)
    }
}
