package worker

import kotlinx.coroutines.CoroutineScope

/**
 * Runs one piece of the core's work in the background: callers launch [execute] in [scope].
 */
class BackgroundWorkerImpl(val scope: CoroutineScope, private val work: suspend () -> Unit) {
    suspend fun execute() = work()
}
