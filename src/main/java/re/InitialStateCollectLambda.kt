package re

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class InitialStateCollectLambda(
    val flow: Flow<*>?,
    val owner: InventoryBindingImpl
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A null flow, or a null result from es.n_2.g, ends the coroutine without collecting
        // anything.
        val stateFlow = flow ?: return
        val typedFlow = es.n_2.g(stateFlow) ?: return
        typedFlow.collect(BannerEventCollector(owner, 1))
    }
}
