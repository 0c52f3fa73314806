/*
 * Supplies the billing DAO by casting the injected provider's value to BillingDatabase and asking
 * it for its DAO.
 */
package billing.core

import billing.store.BillingDao
import com.ixtenix.felis.billing.core.database.BillingDatabase

internal class BillingDaoProvider(
    private val databaseProvider: Bn.e_2<*>,
) : Bn.c_2<BillingDao> {
    override fun get(): BillingDao =
        (databaseProvider.get() as BillingDatabase).billingDao().also {
            com.google.ads.interactivemedia.v3.impl.e_2.h(it)
        }
}
