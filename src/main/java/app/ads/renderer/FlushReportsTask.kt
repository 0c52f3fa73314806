package app.ads.renderer

import app.threads.ThreadTracker
import com.bugsnag.android.Event

class FlushReportsTask(
    private val report: Event,
    private val reportStore: ThreadTracker
) {
    suspend fun run() {
        // BugsnagErrorCallback calls this inside runBlocking, so that thread waits until it
        // returns. The call here (e0_2.e) was missing from the tree: from its arguments it adds
        // the tracker's thread statistics to the report, and ThreadTracker has no way to make
        // them yet, so nothing is added.
    }
}
