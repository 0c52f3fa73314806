package adapter.init

import adapter.registry.AdapterFactories
import ads.mediation.AdNetworkAdapter
import ads.mediation.AdType2
import ads.mediation.AdapterImplementationId
import ads.mediation2.AdapterFactoryImpl
import app.config2.ConfigApi
import app.config2.ConfigState
import app.sdk.init.AppServices
import com.elvelin.mediation.config.A11Config
import com.elvelin.mediation.config.AdapterInitType
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import com.elvelin.mediation.config.adunit.AdUnitConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import mediation.AdapterKind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class NetworkInitCollectorTest {
    private fun config(type: AdapterInitType?) = A11Config(
        adUnits = listOf(AdUnitConfig("u1", "BANNER", AdCallConfig.AdAdapterCallConfig(AdAdapterConfig("a1", networkId = "net1")))),
        adapterInitType = type,
    )

    @Test
    fun eagerConfigStartsEachNetworkOnceAndOtherTypesStartNone() = runBlocking {
        val lookups = mutableListOf<Pair<String, AdapterImplementationId>>()
        val registry = object : AdapterFactories {
            override fun getFactory(sdkId: String, adType: AdType2, implementationId: AdapterImplementationId): AdNetworkAdapter? = null
            override fun findAdapterApiFactory(sdkId: String, implementationId: AdapterImplementationId): AdNetworkAdapter? {
                lookups += sdkId to implementationId
                return null
            }
            override suspend fun waitForAdapters() {}
        }
        val states = MutableStateFlow(ConfigState(config(null)))
        val configApi = object : ConfigApi {
            override val config = MutableStateFlow<A11Config?>(null)
            override val state = states
            override suspend fun getOrFetchConfig() = throw UnsupportedOperationException()
            override suspend fun refreshConfig() = throw UnsupportedOperationException()
            override fun setConfig(newConfig: A11Config?) = throw UnsupportedOperationException()
        }
        val services = AppServices(configApi, unused(), unused(), unused(), unused(), unused(), unused(), registry, unused())
        val manager = MediationNetworkManager(RuntimeEnvironment.getApplication(), services, AdapterFactoryImpl(services))
        val job = launch { NetworkInitCollector(manager).collect(this) }
        repeat(5) { yield() }
        // Without EAGER nothing is started.
        assertEquals(emptySet<Any>(), manager.activeNetworks)

        states.value = ConfigState(config(AdapterInitType.EAGER))
        repeat(5) { yield() }
        states.value = ConfigState(config(AdapterInitType.EAGER), isProvisional = true)
        repeat(5) { yield() }
        job.cancel()

        assertEquals(setOf("net1" to AdapterKind.DEFAULT), manager.activeNetworks)
        assertEquals(listOf("net1" to AdapterImplementationId("DEFAULT")), lookups)
    }
}
