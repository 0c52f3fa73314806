package adapter.init

import ads.mediation.AdapterImplementationId as AdapterApiKey
import android.content.Context
import mediation.AdapterKind as NetworkMapperHolder
import app.sdk.init.AppServices
import ads.mediation2.AdapterFactoryImpl
import ads.mediation2.adapterInitConfigs
import com.elvelin.mediation.config.A11Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class MediationNetworkManager internal constructor(
    val context: Context,
    val appServices: AppServices,
    internal val hostedAdAdapterFactory: AdapterFactoryImpl
) {

    /**
     * Backed by a concurrent map, so add() stays atomic when configs arrive from several
     * coroutines.
     */
    val activeNetworks = Collections.newSetFromMap(
        ConcurrentHashMap<Pair<String, NetworkMapperHolder>, Boolean>()
    )

    var initialized = false

    fun hasAdapterApiFactory(network: AdapterInitConfig): Boolean {
        val registry = appServices.adNetworkAdapterFactoryService
        val networkId = network.sdkId
        val mapperName = NetworkMapperHolder.parse(network.factoryImplementation).name
        // True only if the registry holds a factory for this id, keyed by the mapper's name.
        return registry.findAdapterApiFactory(networkId, AdapterApiKey(mapperName)) != null
    }

    fun initializeNewNetworks(scope: CoroutineScope, config: A11Config) {
        for ((network, adapterConfig) in adapterInitConfigs(config)) {
            val key = Pair(network.sdkId, NetworkMapperHolder.parse(network.factoryImplementation))
            // Each network and mapper pair is started only once.
            if (activeNetworks.add(key)) {
                scope.launch {
                    // Each task gets its own child coroutine and receives that coroutine as its
                    // scope.
                    // NetworkInitTask was missing from the tree; its job is the eager init of the network.
                    eagerInit(network, adapterConfig, key)
                }
            }
        }
    }
}
