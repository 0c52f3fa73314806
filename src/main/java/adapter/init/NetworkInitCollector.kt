/*
 * Suspends until the adapter factory service's waitForAdapters returns, then collects the config
 * service's state into a MultiFlowCollector built from the manager and the caller's scope.
 */
package adapter.init

import ad.mediation.MultiFlowCollector
import kotlinx.coroutines.CoroutineScope

class NetworkInitCollector(
    private val manager: MediationNetworkManager
) {

    suspend fun collect(scope: CoroutineScope) {
        val appServices = manager.appServices
        // Config collection starts only after this call returns.
        appServices.adNetworkAdapterFactoryService.waitForAdapters()

        appServices.configService.state.collect(
            MultiFlowCollector(5, manager, scope)
        )
    }
}
