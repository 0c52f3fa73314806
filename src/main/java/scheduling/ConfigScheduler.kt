package scheduling

import android.content.Context
import kotlin.time.Duration

/** Schedules the background refreshes of the ads config. */
interface ConfigScheduler {
    /** A refresh as soon as possible, retried with [backoffDelay] as the first backoff. */
    fun scheduleImmediateRefresh(context: Context, backoffDelay: Duration)

    /** A refresh one [rate] after [lastSuccessfulRefresh] (wall-clock milliseconds). */
    fun schedulePeriodicRefresh(lastSuccessfulRefresh: Long, rate: Duration, context: Context)
}
