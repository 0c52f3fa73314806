/*
 * Builds a new RendererEventBus around the TaskExecutor from its single provider, on every call.
 * This is the type the ad providers here cast their lifecycleObserver result to.
 */
package ads.wiring2

import app.async.TaskExecutor
import inject.ConfigProvider
import inject.Provider2
import renderer.flow.RendererEventBus

class LifecycleObserverProvider(
    private val taskExecutorService: ConfigProvider,
    ) : Provider2 {

    override fun get(): Any {
        val executor = taskExecutorService.get() as TaskExecutor

        return RendererEventBus(
            executor,
        )
    }
}
