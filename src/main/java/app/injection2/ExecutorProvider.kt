/*
 * Each get creates a new four-thread fixed pool with named threads and returns it as a coroutine
 * dispatcher, so callers get a separate pool per call.
 */
package app.injection2

import app.util.NamedThreadFactory
import kotlinx.coroutines.asCoroutineDispatcher
import inject.Provider2
import java.util.concurrent.Executors

internal class ExecutorProvider : Provider2 {

    override fun get(): Any {
        val executorService = Executors.newFixedThreadPool(
            4,
            NamedThreadFactory(Executors.defaultThreadFactory(), 3)
        )
        return executorService.asCoroutineDispatcher()
    }
}
