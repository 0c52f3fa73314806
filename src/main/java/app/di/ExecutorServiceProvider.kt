package app.di

import binding.Provider2
import app.util.NamedThreadFactory
import concurrent.ExecutorWrapper
import java.util.concurrent.Executors

class ExecutorServiceProvider : Provider2 {
    override fun get(): Any {
        // Every get() creates a separate fixed pool of five threads, so callers should keep the
        // instance they receive.
        return ExecutorWrapper(Executors.newFixedThreadPool(5, NamedThreadFactory(Executors.defaultThreadFactory(), 2)))
    }
}
