package ads2

import ads.factory.AdapterFactory
import ads.mediation2.AdapterFactoryImpl
import adapter.registry.AdapterFactories as AdNetworkAdapterFactoryService
import rtb.ads.RtbAdapterFactory as RtbAdAdapterFactory

/**
 * Groups the hosted, RTB and ad-network adapter factories so they are passed as one value.
 */
internal class AdapterFactories(
    val hostedAdAdapterFactory: AdapterFactoryImpl,
    val rtbAdAdapterFactory: RtbAdAdapterFactory,
    val adNetworkAdapterFactoryService: AdNetworkAdapterFactoryService
) : AdapterFactory {
    /** Adapters are created by the hosted factory, which looks the network up in the registry. */
    override fun createAdapter(config: AdConfig2) = hostedAdAdapterFactory.createAdapter(config)
}
