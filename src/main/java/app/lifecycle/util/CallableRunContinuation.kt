/*
 * Turns a Callable into a suspend block for withTimeout, so that cancelling the coroutine
 * interrupts the blocking call.
 */
package app.lifecycle.util

import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runInterruptible

class CallableRunContinuation(
    private val callable: Callable<*>
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return runInterruptible { callable.call() }
    }
}
