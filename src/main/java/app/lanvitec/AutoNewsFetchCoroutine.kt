/*
 * Resolves the auto-news ad unit's product ids into billing products.
 */
package app.lanvitec

import app.adunits.findLanviTecAd
import app.billing.ManagedProduct
import app.remoteconfig.ConfigRepository
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

suspend fun BillingHolder.autoNewsFetchCoroutine(): List<ManagedProduct> {
    // Any missing link in the chain yields an empty list, and ids the billing can't resolve are
    // dropped.
    return (repository as ConfigRepository).fetchConfig()
        ?.findLanviTecAd(LanviTecAdUnit.AUTO_NEWS)
        ?.products
        ?.productIds
        ?.mapNotNull { billing.getProduct(it) }
        .orEmpty()
}
