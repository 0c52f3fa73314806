package app.lifecycle.util

import ads.event.EventCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.consumeAsFlow

class StateCollectContinuation(
    private val owner: MainThreadExecutor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs until the channel closes; consumeAsFlow allows collecting this flow only once.
        owner.channel.consumeAsFlow().collect(EventCollector(owner, 13))
    }
}
