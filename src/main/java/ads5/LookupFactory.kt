package ads5

import ads3.AdSession2
import app.ads.AdManagerProvider
import app.ads7.ActivityLookup
import app.iap.ViewState
import app.billing.BillingServiceLocator
import app.di.ServiceLocator
import javax.inject.Provider

/** The gallery's MREC, shown in the lookup's activity, on the inventory of the activity's ads graph. */
class LookupFactory(private val lookup: ActivityLookup) : Provider<MrecAdController> {
    override fun get(): MrecAdController {
        val core = ServiceLocator.getDependencies()
        return MrecAdController(AdSession2(core.coroutineScope(), core.mainDispatcher,
            AdManagerProvider.getComponent(lookup.activity.get()).rulesProvider.get() as ViewState?, lookup.activity.get()), BillingServiceLocator)
    }
}
