/*
 * Wraps the signal lookup of a SignalProvider as a suspend block that returns its string.
 */
package app.lifecycle.util

import adapter.registry.SignalProvider
import kotlinx.coroutines.CoroutineScope

class SuspendCallContinuation(
    private val source: SignalProvider
) : suspend (CoroutineScope) -> String {

    override suspend fun invoke(scope: CoroutineScope): String {
        return source.getSignal()
    }
}
