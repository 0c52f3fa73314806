/*
 * Runs tasks and Callables inside one coroutine scope. post launches each Runnable on the given
 * main dispatcher. submitCallable launches a TimeoutCallContinuation, which goes through
 * callWithTimeout and reports the outcome to the callback. The constructor starts one collector
 * that runs whatever is sent into channel, one item at a time and in order.
 */
package app.lifecycle.util

import android.os.Looper
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class MainThreadExecutor(
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher
) : CallableExecutor {

    val channel = Channel<Runnable>(Channel.UNLIMITED)

    init {
        scope.launch(block = StateCollectContinuation(this))
    }

    override fun post(task: Runnable) {
        scope.launch(mainDispatcher) {
            task.run()
        }
    }

    override fun <T> submitCallable(
        callable: Callable<T>,
        callback: ResponseCallback?,
        timeout: Long?,
        token: CancellationToken?
    ) {
        scope.launch(block = TimeoutCallContinuation(this, callable, timeout, callback, token))
    }

    fun checkMainThread() {
        check(Looper.getMainLooper().isCurrentThread) { "Not running on UI thread" }
    }

    internal suspend fun callWithTimeout(callable: Callable<*>, timeout: Long?): Any? {
        if (timeout == null) {
            return callable.call()
        }
        // The Callable runs interruptibly, so when the timeout fires it is interrupted, and a
        // TimeoutCancellationException reaches the caller.
        return withTimeout(timeout, CallableRunContinuation(callable))
    }
}
