package adapter.registry

import ads.mediation.AdNetworkAdapter
import ads.mediation.AdType2
import ads.mediation.AdapterImplementationId

/** Looks up the registered ad network adapter factories. */
interface AdapterFactories {
    /** The factory of [sdkId] for [adType] and [implementationId], or null when none is registered. */
    fun getFactory(sdkId: String, adType: AdType2, implementationId: AdapterImplementationId): AdNetworkAdapter?

    /** The factory of [sdkId] for [implementationId], whatever its ad types, or null when none is registered. */
    fun findAdapterApiFactory(sdkId: String, implementationId: AdapterImplementationId): AdNetworkAdapter?

    /** Suspends until the network adapters have registered their factories. */
    suspend fun waitForAdapters()
}
