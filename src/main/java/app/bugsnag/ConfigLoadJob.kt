/*
 * Runs runThreadTask for the holder on the holder's default dispatcher.
 */
package app.bugsnag

import kotlinx.coroutines.withContext
import threads.ThreadConfig

internal suspend fun runConfigLoadJob(holder: ThreadConfig): Any? =
    withContext(holder.defaultDispatcher) {
        runThreadTask(holder)
    }
