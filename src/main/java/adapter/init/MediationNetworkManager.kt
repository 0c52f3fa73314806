package adapter.init

import adapter.api.AdapterApiKey
import android.content.Context
import app.parser.NetworkMapperHolder
import app.sdk.init.AppServices
import ads.mediation2.AdapterFactoryImpl
import com.elvelin.mediation.config.A11Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class MediationNetworkManager(
    val context: Context,
    val appServices: AppServices,
    val hostedAdAdapterFactory: AdapterFactoryImpl
) {

    /**
     * Backed by a concurrent map, so add() stays atomic when configs arrive from several
     * coroutines.
     */
    val activeNetworks = Collections.newSetFromMap(
        ConcurrentHashMap<Pair<String, NetworkMapperHolder>, Boolean>()
    )

    var initialized = false

    fun hasAdapterApiFactory(network: NetworkConfig): Boolean {
        val registry = appServices.adNetworkAdapterFactoryService
        val networkId = network.id
        val mapperName = NetworkMapperHolder.from(network.type).name
        // True only if the registry holds a factory for this id, keyed by the mapper's name.
        return registry.findAdapterApiFactory(networkId, AdapterApiKey(mapperName)) != null
    }

    fun initializeNewNetworks(scope: CoroutineScope, config: A11Config) {
        for ((network, adapterConfig) in androidx.room.e0_2.d(config)) {
            val key = Pair(network.id, NetworkMapperHolder.from(network.type))
            // Each network and mapper pair is started only once.
            if (activeNetworks.add(key)) {
                scope.launch {
                    // Each task gets its own child coroutine and receives that coroutine as its
                    // scope.
                    NetworkInitTask(this@MediationNetworkManager, network, adapterConfig, key).execute(this)
                }
            }
        }
    }
}
