/*
 * Each get() creates a new five-thread pool wrapped as a coroutine dispatcher.
 */
package app.di

import inject.Provider2
import app.util.NamedThreadFactory
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorServiceProvider : Provider2 {
    override fun get(): Any {
        // Threads come from the default factory, wrapped by NamedThreadFactory.
        return Executors.newFixedThreadPool(5, NamedThreadFactory(Executors.defaultThreadFactory(), 2)).asCoroutineDispatcher()
    }
}
