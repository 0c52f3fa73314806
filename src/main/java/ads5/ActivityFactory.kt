package ads5

import app.ads7.ActivityModule
import app.billing.BillingServiceLocator
import app.di.ServiceLocator
import banner.BannerController
import javax.inject.Provider

/** The gallery's banner, shown in the module's activity. */
class ActivityFactory(private val module: ActivityModule) : Provider<BannerAdController> {
    override fun get(): BannerAdController {
        val core = ServiceLocator.getDependencies()
        val banner = BannerController(core.coroutineScope(), core.mainDispatcher, null, module.activity.get(), core.environmentInfo())
        return BannerAdController(banner, BillingServiceLocator)
    }
}
