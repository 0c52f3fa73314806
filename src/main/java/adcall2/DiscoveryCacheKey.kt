/*
 * Data-class key whose equality and hash cover config, child ids and floors.
 */
package adcall2

import com.elvelin.mediation.config.adcall.cacher.PriceDiscoveryConfig

data class DiscoveryCacheKey(
    val pdConfig: PriceDiscoveryConfig,
    val childIds: List<*>,
    val fixedFloors: Map<*, *>
)
