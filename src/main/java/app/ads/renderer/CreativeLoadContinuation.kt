package app.ads.renderer

import app.threads.ThreadStackCollector
import app.threads.ThreadTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs the collector on the tracker's default dispatcher. The caller suspends until it finishes
 * and gets its result.
 */
class CreativeLoadContinuation(val interval: ThreadTracker) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val coroutineImpl = ThreadStackCollector(interval, null)
        val dispatcher = interval.defaultDispatcher
        // The collector is a compiled suspend lambda (a SuspendLambda taking the scope), so it runs
        // as the block.
        @Suppress("UNCHECKED_CAST")
        return withContext(dispatcher, coroutineImpl as suspend CoroutineScope.() -> Any?)
    }
}
