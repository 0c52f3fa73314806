/*
 * Builds a SplashAdUnit for AdUnits.DEFAULT_SPLASH from four providers. get() resolves the display
 * registry, result processor, task executor and AppServices, casts each to its expected type, and
 * passes them with the fixed unit. Nothing is cached, so every call yields a new unit.
 */
package ads.wiring2

import ads.AppServices
import ads.display.AdDisplayRegistry
import ads.display.AdUnitResultProcessor
import ads.splash.SplashAdUnit
import app.async.TaskExecutor
import com.ixtenix.inventory.api.core.AdUnits
import inject.ConfigProvider
import inject.Provider2

class SplashAdProvider(
    private val adDisplayRegistry: ConfigProvider,
    private val adUnitResultProcessor: ConfigProvider,
    private val taskExecutorService: ConfigProvider,
    private val appServices: ConfigProvider,
    ) : Provider2 {

    override fun get(): Any {
        val display = adDisplayRegistry.get() as AdDisplayRegistry
        val processor = adUnitResultProcessor.get() as AdUnitResultProcessor
        val executor = taskExecutorService.get() as TaskExecutor
        val services = appServices.get() as AppServices

        return SplashAdUnit(
            display,
            processor,
            executor,
            services,
            AdUnits.DEFAULT_SPLASH,
        )
    }
}
