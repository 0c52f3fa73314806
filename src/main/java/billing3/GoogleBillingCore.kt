/*
 * Implements BillingCore on top of the Play billing client. Each public request launches a
 * coroutine on scope2 and hands this core to a top-level suspend function, which reads its
 * repositories, dispatchers and analytics. Every lateinit property must be assigned before the
 * first request, because the helpers read them directly. Results reach callers only through the
 * PendingResult passed in.
 */
package billing3

import dagger.Lazy
import app.analytics.Analytics
import billing.BillingPurchaseQuery
import billing.ProductRepository
import billing2.PendingResult
import app.billing.InAppProduct
import app.billing3.InAppPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import app.billing2.BillingCore
import com.android.billingclient.api.BillingClient
import environment.EnvironmentInfo
import app.billing2.BillingConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GoogleBillingCore : BillingCore() {

    /**
     * Because this is wrapped in Lazy, the client is only created on the first get() call, such as
     * the one in launchBillingFlow.
     */
    lateinit var billingClient: Lazy<BillingClient>
    lateinit var purchaseRepository2: BillingPurchaseQuery
    lateinit var productRepository2: ProductRepository
    internal lateinit var scope2: CoroutineScope
    lateinit var connectionProvider: Lazy<BillingConnection>
    internal lateinit var mainDispatcher: CoroutineDispatcher

    lateinit var listener: PurchaseUpdateListener

    lateinit var environmentInfo: Lazy<EnvironmentInfo>
    lateinit var analytics: Analytics

    override fun isSubscriptionCenterAvailable() = true

    /**
     * The products list is not passed on; queryPurchases asks the repository for all active
     * purchases.
     */
    override fun loadPurchases(products: List<String>, listener: PendingResult) {
        scope2.launch { queryPurchases(this@GoogleBillingCore, listener) }
    }

    override fun loadProductDetails(products: List<InAppProduct>, listener: PendingResult) {
        scope2.launch { queryProductDetails(this@GoogleBillingCore, products, listener) }
    }

    override fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, listener: PendingResult) {
        scope2.launch { billing3.confirmPurchase(product, this@GoogleBillingCore, purchase, listener) }
    }

    // No receipt verifier is wired to this core, so a purchase stays unverified.
    override fun verifyPurchase(details: InAppProductDetails, purchase: InAppPurchase, payload: String, listener: PendingResult) {
        listener.abort(Exception("Purchase is not verified"))
    }

}
