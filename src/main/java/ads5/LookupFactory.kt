package ads5

import ads3.AdSession2
import app.ads7.ActivityLookup
import app.billing.BillingServiceLocator
import app.di.ServiceLocator
import javax.inject.Provider

/** The gallery's MREC, shown in the lookup's activity; no inventory is built, so it loads nothing. */
class LookupFactory(private val lookup: ActivityLookup) : Provider<MrecAdController> {
    override fun get(): MrecAdController {
        val core = ServiceLocator.getDependencies()
        return MrecAdController(AdSession2(core.coroutineScope(), core.mainDispatcher, null, lookup.activity.get()), BillingServiceLocator)
    }
}
