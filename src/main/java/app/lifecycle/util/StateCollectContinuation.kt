package app.lifecycle.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.consumeAsFlow

class StateCollectContinuation(
    private val owner: MainThreadExecutor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs until the channel closes; consumeAsFlow allows collecting this flow only once.
        // Each runnable runs in the owner's scope, and the next one waits until it has finished.
        owner.channel.consumeAsFlow().collect { runnable -> owner.scope.async { runnable.run() }.await() }
    }
}
