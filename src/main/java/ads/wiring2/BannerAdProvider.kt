/*
 * Wires a DisplayBannerAd for the AdUnits.DEFAULT_BANNER unit out of six constructor providers and
 * one shared holder. get() resolves and casts each dependency, then hands them with the fixed unit
 * to DisplayBannerAd in the constructor's positional order.
 */
package ads.wiring2

import ads.AppServices
import ads.adapters.AdAdapterRegistry
import ads.storage.AdCache
import garderex.SelectorFactories
import app.async.TaskExecutor
import app.container.state.ComponentRunningController
import app.container.state.ContainerStateProviders
import com.ixtenix.inventory.api.core.AdUnits
import display.DisplayBannerAd
import inject.ConfigProvider
import inject.Provider2
import renderer.flow.RendererEventBus

class BannerAdProvider(
    private val adAdapterRegistry: ConfigProvider,
    private val gardeRexRegistry: ConfigProvider,
    private val adStorageController: ConfigProvider,
    private val taskExecutorService: ConfigProvider,
    private val appServices: ConfigProvider,
    private val lifecycleObserver: ConfigProvider,
) : Provider2 {

    override fun get(): Any {
        val adapters = adAdapterRegistry.get() as AdAdapterRegistry
        val selectors = gardeRexRegistry.get() as SelectorFactories
        val storage = adStorageController.get() as AdCache
        val executor = taskExecutorService.get() as TaskExecutor
        val services = appServices.get() as AppServices
        // The running controller comes from the ContainerStateProviders holder rather than this
        // class's constructor, so it cannot be swapped through the providers passed in here.
        val runningController = ContainerStateProviders.componentRunningProvider.get() as ComponentRunningController
        val observer = lifecycleObserver.get() as RendererEventBus

        return DisplayBannerAd(
            adapters,
            selectors,
            storage,
            executor,
            services,
            runningController,
            AdUnits.DEFAULT_BANNER,
            observer,
        )
    }
}
