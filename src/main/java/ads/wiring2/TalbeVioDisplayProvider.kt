/*
 * Builds a DisplayAdUnit for AdUnits.DEFAULT_MANUAL_NEWS from four providers, which are resolved
 * and cast on each get() call. It matches DefaultRewardedProvider except for the unit. It shares
 * that unit with TalbeVioAdProvider, which builds a different type for it.
 */
package ads.wiring2

import ads.AppServices
import ads.display.AdDisplayRegistry
import ads.display.AdUnitResultProcessor
import ads.display.DisplayAdUnit
import app.async.TaskExecutor
import com.ixtenix.inventory.api.core.AdUnits
import inject.ConfigProvider
import inject.Provider2

class TalbeVioDisplayProvider(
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

        return DisplayAdUnit(
            display,
            processor,
            executor,
            services,
            AdUnits.DEFAULT_MANUAL_NEWS,
        )
    }
}
