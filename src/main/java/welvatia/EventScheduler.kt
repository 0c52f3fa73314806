package welvatia

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs each action once its delay has passed while the clock runs: pause stops the clock and
 * resume runs it on from where it stopped, e.g. a 5 s delay paused after 2 s runs 3 s after
 * resume. An action without a delay runs as soon as the clock first runs. Each action runs once.
 */
class EventScheduler(private val scope: CoroutineScope, vararg actions: DelayedAction) {
    val pendingActions = actions.toMutableList()
    private val remaining = actions.associateWith { it.delayMillis ?: 0L }.toMutableMap()
    private var jobs = emptyList<Job>()
    private var resumedAt = 0L

    fun start() = resume()

    @Synchronized
    fun resume() {
        if (jobs.isNotEmpty()) return
        resumedAt = SystemClock.elapsedRealtime()
        jobs = pendingActions.map { action ->
            scope.launch { runDelayedAction(remaining.getValue(action), action, this@EventScheduler) }
        }
    }

    @Synchronized
    fun pause() {
        if (jobs.isEmpty()) return
        jobs.forEach { it.cancel() }
        jobs = emptyList()
        val elapsed = SystemClock.elapsedRealtime() - resumedAt
        pendingActions.forEach { remaining[it] = (remaining.getValue(it) - elapsed).coerceAtLeast(0) }
    }
}

/** The name the ad controllers use for a delayed action. */
typealias ScheduledEvent = DelayedAction
