/*
 * Runs submitted Callable work as coroutines in the given scope and reports the outcome to an
 * optional Callback, with an optional timeout. dispatchOnMain runs commands on the supplied main
 * dispatcher, and checkMainThread asserts that the caller is on the main looper.
 */
package app.async

import android.os.Looper
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

class CallbackExecutor(
    override val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher
) : TaskExecutor {

    private val channel = Channel<Runnable>(Channel.UNLIMITED)

    init {
        scope.launch {
            channel.receiveAsFlow().collect { it.run() }
        }
    }

    private suspend fun callWithTimeout(work: Callable<*>, timeoutMs: Long?): Any? {
        // With no timeout the work runs directly in the coroutine and cannot be interrupted.
        if (timeoutMs == null) return work.call()
        // runInterruptible lets the timeout interrupt blocking work; expiry surfaces as
        // TimeoutCancellationException.
        return withTimeout(timeoutMs) { runInterruptible { work.call() } }
    }

    override fun checkMainThread() {
        // Throws IllegalStateException with this message when called off the main thread.
        check(Looper.getMainLooper().isCurrentThread) {
            "Not running on UI thread"
        }
    }

    override fun post(command: Runnable) {
        // No sink is given, so results and errors of posted commands are discarded.
        submitWithTimeout(Callable { command.run() }, null, null, null)
    }

    override fun submitWithTimeout(
        work: Callable<*>,
        sink: Callback?,
        timeoutMs: Long?,
        notify: CallbackContext?
    ) {
        scope.launch {
            val result = runCatching { callWithTimeout(work, timeoutMs) }

            if (result.isSuccess) {
                sink?.onComplete(result.getOrNull(), notify)
            }

            result.exceptionOrNull()?.let {
                // A timeout goes to onTimeout; every other exception caught by runCatching,
                // cancellation included, goes to onError.
                if (it is TimeoutCancellationException) sink?.onTimeout(notify) else sink?.onError(it, notify)
            }
        }
    }

    override fun dispatchOnMain(command: Runnable) {
        scope.launch(mainDispatcher) { command.run() }
    }
}
