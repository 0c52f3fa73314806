/*
 * Collects a fold-state StateFlow into a kind-0 BannerEventCollector, so fold changes toggle
 * whether the banner is allowed.
 */
package re

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class EventFlowCollectLambda(
    val flow: StateFlow<*>,
    val owner: InventoryBindingImpl
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(BannerEventCollector(owner, 0))
    }
}
