package adapter.registry

import ads.mediation.AdNetworkAdapter
import ads.mediation.AdType2
import ads.mediation.AdapterImplementationId
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CopyOnWriteArrayList

/** The network adapter factories that the adapter registrars put in, looked up by SDK and implementation. */
class AdapterRegistry : AdapterFactories {
    private val factories = CopyOnWriteArrayList<AdNetworkAdapter>()
    private val registered = CompletableDeferred<Unit>()

    fun registerFactories(factory: AdNetworkAdapter) {
        factories += factory
    }

    /** Every registrar has run; [waitForAdapters] returns from now on. */
    fun registrationDone() {
        registered.complete(Unit)
    }

    override fun getFactory(sdkId: String, adType: AdType2, implementationId: AdapterImplementationId): AdNetworkAdapter? =
        factories.firstOrNull { it.sdkId == sdkId && it.implementationId == implementationId && adType in it.getSupportedAdTypes() }

    override fun findAdapterApiFactory(sdkId: String, implementationId: AdapterImplementationId): AdNetworkAdapter? =
        factories.firstOrNull { it.sdkId == sdkId && it.implementationId == implementationId }

    override suspend fun waitForAdapters() = registered.await()
}
