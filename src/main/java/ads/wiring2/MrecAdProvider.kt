/*
 * Assembles the AdContainer for AdUnits.TTFTV_MREC. get() resolves the display registry, result
 * processor, executor, AppServices and event bus from constructor providers. It also reads two
 * shared holders: the MrecAdContainerChoreographer from MrecChoreographerProvider.instance and the
 * DisplayStateHolder from ContainerStateProviders. It then builds the container with the fixed
 * unit.
 */
package ads.wiring2

import ads.AppServices
import ads.container.AdContainer
import ads.display.AdDisplayRegistry
import ads.display.AdUnitResultProcessor
import ads.mrec.MrecAdContainerChoreographer
import ads.mrec.MrecChoreographerProvider
import ads.storage.AdCache
import app.async.TaskExecutor
import app.container.state.ContainerStateProviders
import app.container.state.DisplayStateHolder
import com.ixtenix.inventory.api.core.AdUnits
import inject.ConfigProvider
import inject.Provider2
import renderer.flow.RendererEventBus

class MrecAdProvider(
    private val adDisplayRegistry: ConfigProvider,
    private val adUnitResultProcessor: ConfigProvider,
    private val adStorageController: ConfigProvider,
    private val taskExecutorService: ConfigProvider,
    private val appServices: ConfigProvider,
    private val lifecycleObserver: ConfigProvider,
    ) : Provider2 {

    override fun get(): Any {
        val display = adDisplayRegistry.get() as AdDisplayRegistry
        val processor = adUnitResultProcessor.get() as AdUnitResultProcessor
        val storage = adStorageController.get() as AdCache
        val executor = taskExecutorService.get() as TaskExecutor
        val choreographer = MrecChoreographerProvider.instance.get() as MrecAdContainerChoreographer
        val services = appServices.get() as AppServices
        val displayState = ContainerStateProviders.displayStateProvider.get() as DisplayStateHolder
        val observer = lifecycleObserver.get() as RendererEventBus

        // The argument order follows AdContainer's positional parameters, with the choreographer
        // and display state placed between the services and the unit.
        return AdContainer(
            display,
            processor,
            executor,
            services,
            choreographer,
            displayState,
            AdUnits.TTFTV_MREC,
            observer,
        )
    }
}
