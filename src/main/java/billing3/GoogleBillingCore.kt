package billing3

import An.a_2
import app.analytics.Analytics
import billing.BillingPurchaseQuery
import billing.ProductRepository
import app.billing2.BillingCore
import com.android.billingclient.api.BillingClient
import app.buildinfo.EnvironmentInfo
import io.bidmachine.t0_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Every field is lateinit and must be assigned before any billing function reads it. Reading an
 * unset field throws UninitializedPropertyAccessException.
 */
internal class GoogleBillingCore : BillingCore() {

    /**
     * Read through get() at each use rather than cached.
     */
    lateinit var billingClient: a_2<BillingClient>
    lateinit var purchaseRepository: BillingPurchaseQuery
    lateinit var productRepository: ProductRepository
    internal lateinit var scope: CoroutineScope
    lateinit var connectionProvider: a_2<t0_2>
    internal lateinit var mainDispatcher: CoroutineDispatcher

    lateinit var listener: PurchaseUpdateListener

    lateinit var environmentInfo: a_2<EnvironmentInfo>
    lateinit var analytics: Analytics

    override val isSubscriptionCenterAvailable = true

}
