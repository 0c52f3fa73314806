package ads5

import adsapi.O7Ads
import app.ads.AdManagerProvider
import app.ads7.ActivityModule
import app.billing.BillingServiceLocator
import app.di.ServiceLocator
import banner.BannerController
import javax.inject.Provider

/** The gallery's banner, shown in the module's activity, on the inventory of the activity's ads graph. */
class ActivityFactory(private val module: ActivityModule) : Provider<BannerAdController> {
    override fun get(): BannerAdController {
        val core = ServiceLocator.getDependencies()
        val banner = BannerController(core.coroutineScope(), core.mainDispatcher,
            AdManagerProvider.getComponent(module.activity.get()).rulesProvider.get() as O7Ads?, module.activity.get(), core.environmentInfo())
        return BannerAdController(banner, BillingServiceLocator)
    }
}
