/*
 * Creates a fixed pool of five threads and returns it as a coroutine dispatcher. The pool's thread
 * factory wraps the JVM default thread factory in a NamedThreadFactory.
 */
package ads.wiring2

import app.util.NamedThreadFactory
import inject.Provider2
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorServiceProvider : Provider2 {

    override fun get(): Any {
        val defaultThreadFactory = Executors.defaultThreadFactory()
        // A new pool is started on every get() call.
        val executorService = Executors.newFixedThreadPool(
            5,
            NamedThreadFactory(
                defaultThreadFactory,
                1
            )
        )

        // Handed on as a coroutine dispatcher over the pool.
        return executorService.asCoroutineDispatcher()
    }
}
