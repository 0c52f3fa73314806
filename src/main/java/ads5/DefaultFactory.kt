package ads5

import app.billing.BillingServiceLocator
import javax.inject.Provider

/** The player's ad rules, which follow the billing state. */
class DefaultFactory : Provider<AdRules> {
    override fun get() = AdRules(BillingServiceLocator)
}
