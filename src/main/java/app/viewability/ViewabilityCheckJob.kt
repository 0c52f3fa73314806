/*
 * Polls an ad view's viewability as a coroutine that reschedules itself. Each round every
 * configured check must hold. Once the atomic pass counter reaches the schedule's
 * `requiredPasses`, the ViewabilityChecker is told the check passed. Otherwise another round is
 * launched on the main dispatcher after `schedule.intervalMs`.
 */
package app.viewability

import android.view.View
import checker.ViewabilityChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.AdEventData

// Runs all view checks after an optional delay and reschedules itself until enough checks have passed.
suspend fun viewabilityCheckJob(v: AutoNewsAd, intervalMs: Long) {
    // A non-positive interval skips the delay, so the first round can run at once.
    if (intervalMs > 0) {
            delay(intervalMs)
    }
    val config = v.config
    val view: View? = try {
        v.viewRef?.get()
    } catch (e: Throwable) {
        v.cancel()
        return
    }
    val scope = v.scope
    try {
        // If the view is gone, the scope's children are cancelled and the job returns without
        // calling `v.cancel()`.
        if (view == null) {
            scope.coroutineContext.cancelChildren()
            return
        }
        // A check that throws counts as satisfied. The first check returning false cancels the
        // whole job.
        for (check in config.checks) {
            try {
                if (check.isSatisfied(view)) {
                    continue
                }
            } catch (e: Throwable) {
                continue
            }
            v.cancel()
            return
        }
        val schedule = v.config.schedule
        // For example, with `requiredPasses` 3 and an interval of 500 ms, rounds one and two
        // reschedule, and round three reports the pass.
        val passedCount = v.passedChecks.incrementAndGet()
        val requiredPasses = schedule.requiredPasses
        val owner = v.owner
        try {
            if (passedCount >= requiredPasses) {
                val target = config.target
                (owner.tracker as ViewabilityChecker).processCheckPassed(v, target)
                return
            }

            val nextIntervalMs = schedule.intervalMs
            if (nextIntervalMs > 0) {
                scope.coroutineContext.cancelChildren()
                v.scope.launch(Dispatchers.Main.immediate) {
                    viewabilityCheckJob(v, nextIntervalMs)
                }
                return
            } else {
                // A non-positive schedule interval is reported as a failed check, with the error
                // passed along.
                val error = AdEventData("Can't schedule check - intervalMs must be greater than 0")
                v.logger.error(throwable = error)
                val target = config.target

                (owner.tracker as ViewabilityChecker).processCheckFailed(v, target, error)
                return
            }
        } catch (e: Throwable) {
        }
    } catch (e: Throwable) {
    }
    // Reached only when reporting or rescheduling throws, because every other outcome returns
    // earlier.
    v.cancel()
}
