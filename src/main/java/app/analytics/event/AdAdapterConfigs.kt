/*
 * Helps set up ad adapters: one starts a coroutine that waits on an adapter's readiness and then
 * calls onReady, the other looks up an adapter's config in the stored inventory config for an ad
 * unit.
 */
package app.analytics.event

import ads.AppServices
import ads.adapter.AdAdapter
import garderex.AdSelectionMetrics
import app.async.waitFor
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlinx.coroutines.launch

fun awaitAdapterReady(appServices: AppServices, adAdapter: AdAdapter) {
    val scope = appServices.scopeProvider.scope
    scope.launch {
        waitFor(condition = { adAdapter.isReady() }) {
            adAdapter.onReady(appServices)
        }
    }
}

fun findAdapterConfig(
    appServiceManager: AppServices,
    adSelectionMetrics: AdSelectionMetrics,
    adapterKey: String?
): AdAdapterConfig? {
    var adAdapterConfig: AdAdapterConfig? = null
    (appServiceManager.persistenceService).getInventoryConfig()?.run {
        // Only the first selector in the map's values is searched; a missing inventory config, ad
        // unit config or selector yields null.
        adUnitConfig(adSelectionMetrics.adUnit)?.selectors?.values?.firstOrNull()?.run selectorConfig@{
            when {
                // A non-empty adapter list is final: a miss here returns null without checking the
                // block items.
                adapters.isNotEmpty() -> {
                    adAdapterConfig = adapters.find { it.adapterKey == adapterKey }
                }
                else -> {
                    // Otherwise the first adapter with a matching key across the block items, in
                    // order, returns straight from the whole function.
                    this@selectorConfig.blockConfiguration?.let { blockConfiguration ->
                        blockConfiguration.items?.forEach { item ->
                            item.adapters.find { it.adapterKey == adapterKey }?.let { adapterConfig ->
                                return adapterConfig
                            }
                        }
                    }
                }
            }
        }
    }
    return adAdapterConfig
}
