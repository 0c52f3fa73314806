/*
 * Adapts a coroutine dispatcher to the ExecutorService interface by running each submitted task
 * through the dispatcher's executor view. Only task execution works: every lifecycle method either
 * throws IllegalStateException or reports the service as still running. The kind chosen at
 * construction picks a branch in each method, but every branch behaves the same.
 */
package app.network2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.Executor
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class DispatcherExecutorService : AbstractExecutorService, AutoCloseable {
    public override fun execute(command: Runnable) {
        when (kind) {
            // The submit and invoke methods inherited from AbstractExecutorService end up here, so
            // their tasks also run on the wrapped dispatcher.
            0 -> executor.execute(command)
            1 -> executor.execute(command)
            else -> executor.execute(command)
        }
    }

    public override fun awaitTermination(
        timeout: Long,
        timeUnit: TimeUnit,
    ): Boolean {
        when (kind) {
            0 -> throw IllegalStateException("awaitTermination() is not supported")
            1 -> throw IllegalStateException("awaitTermination() is not supported")
            else -> throw IllegalStateException("awaitTermination() is not supported")
        }
    }

    public override fun shutdown(): Unit =
        when (kind) {
            0 -> throw IllegalStateException("shutdown() is not supported")
            1 -> throw IllegalStateException("shutdown() is not supported")
            else -> throw IllegalStateException("shutdown() is not supported")
        }

    public override fun shutdownNow(): MutableList<Runnable> =
        when (kind) {
            0 -> throw IllegalStateException("shutdownNow() is not supported")
            1 -> throw IllegalStateException("shutdownNow() is not supported")
            else -> throw IllegalStateException("shutdownNow() is not supported")
        }

    public override fun isShutdown(): Boolean = when (kind) {
            // Always false, matching shutdown never succeeding.
            0 -> false
            1 -> false
            else -> false
        }

    public override fun isTerminated(): Boolean = when (kind) {
            0 -> false
            1 -> false
            else -> false
        }

    // Anything but the common pool is shut down, which is not supported and throws.
    public override fun close() {
        when (kind) {
            // This object is never the common pool, which is a ForkJoinPool, so the check always
            // holds and close always throws through shutdown, including at the end of a use block.
            0 -> if ((this as Any) !== ForkJoinPool.commonPool()) shutdown()
            1 -> if ((this as Any) !== ForkJoinPool.commonPool()) shutdown()
            else -> if ((this as Any) !== ForkJoinPool.commonPool()) shutdown()
        }
    }

    /**
     * Built from a dispatcher alone, this is always kind 0.
     */
    constructor(dispatcher: CoroutineDispatcher) {
        kind = 0
        // asExecutor returns the dispatcher's own executor when it has one, otherwise a wrapper
        // that dispatches each Runnable on it.
        executor = dispatcher.asExecutor()
    }

    constructor(dispatcher: CoroutineDispatcher, kind: Int) {
        this.kind = kind
        executor = dispatcher.asExecutor()
    }

    val executor: Executor
    val kind: Int
}
