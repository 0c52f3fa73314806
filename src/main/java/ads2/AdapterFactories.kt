package ads2

import ads.mediation2.AdapterFactoryImpl
import adapter.registry.AdNetworkAdapterFactoryService
import app.rtb6.RtbAdAdapterFactory

/**
 * Groups the hosted, RTB and ad-network adapter factories so they are passed as one value.
 */
class AdapterFactories(
    val hostedAdAdapterFactory: AdapterFactoryImpl,
    val rtbAdAdapterFactory: RtbAdAdapterFactory,
    val adNetworkAdapterFactoryService: AdNetworkAdapterFactoryService
)
