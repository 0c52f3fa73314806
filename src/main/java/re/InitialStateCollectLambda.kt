package re

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class InitialStateCollectLambda(
    val flow: Flow<*>?,
    val owner: InventoryBindingImpl
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A null flow ends the coroutine without collecting anything; repeated sizes are sent once.
        val stateFlow = flow ?: return
        stateFlow.distinctUntilChanged().collect(BannerEventCollector(owner, 1))
    }
}
