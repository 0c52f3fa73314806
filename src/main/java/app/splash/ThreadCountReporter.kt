/*
 * Records the number of active threads once per process, sixty seconds after the first call. The
 * value goes to the given scheduler holder as the counter ThreadCount60.
 */
package app.splash

import app.threads.ThreadTracker
import app.tracing.SchedulerHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

object ThreadCountReporter {

    val timeout = 60.seconds

    val reported = AtomicBoolean()

    suspend fun reportThreadCount(
        tracker: SchedulerHolder,
        threadTracker: ThreadTracker,
    ) {
        // Only the first caller passes compareAndSet. If that caller's delay is cancelled, no
        // count is ever recorded.
        if (!reported.compareAndSet(false, true)) {
            return
        }
        delay(timeout)
        val threadSet = getRootThreadGroup().activeCount()
        tracker.recordCounter(threadSet.toLong(), "ThreadCount60")
    }

    /**
     * Walks up the parent links to the root group, so that activeCount covers threads in every
     * subgroup and not just the caller's group.
     */
    private fun getRootThreadGroup(): ThreadGroup {
        var result = checkNotNull(Thread.currentThread().threadGroup)
        while (true) {
            val group = result.parent ?: break
            result = group
        }
        return result
    }
}
