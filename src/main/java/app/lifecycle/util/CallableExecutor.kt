package app.lifecycle.util

import java.util.concurrent.Callable

/** Runs tasks for the ad code: posts to the main thread, or calls a Callable with a timeout and reports to a callback. */
interface CallableExecutor {
    fun post(task: Runnable)

    fun <T> submitCallable(callable: Callable<T>, callback: ResponseCallback?, timeout: Long?, token: CancellationToken?)
}
