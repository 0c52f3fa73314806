/*
 * Supplies a coroutine dispatcher backed by its own fixed pool of four threads, made by wrapping
 * the default thread factory in NamedThreadFactory.
 */
package app.provider2

import app.util.NamedThreadFactory
import di.Provider2
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorDispatcherProvider : Provider2 {
    override fun get(): Any {
        val defaultThreadFactory: ThreadFactory = Executors.defaultThreadFactory()
        // Each get call creates a new pool, and nothing here shuts it down.
        val executorService = Executors.newFixedThreadPool(4, NamedThreadFactory(defaultThreadFactory, 0))
        return executorService.asCoroutineDispatcher()
    }
}
