package app.async

import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the app's background work in one scope and hands results back through a Callback.
 */
interface TaskExecutor {
    val scope: CoroutineScope

    fun checkMainThread()

    fun post(command: Runnable)

    fun submitWithTimeout(work: Callable<*>, sink: Callback?, timeoutMs: Long?, notify: CallbackContext?)

    fun dispatchOnMain(command: Runnable)
}
