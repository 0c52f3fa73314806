package billing3

import dagger.Lazy
import app.analytics.Analytics
import billing.BillingPurchaseQuery
import billing.ProductRepository
import app.billing2.BillingCore
import com.android.billingclient.api.BillingClient
import environment.EnvironmentInfo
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
    lateinit var billingClient: Lazy<BillingClient>
    lateinit var purchaseRepository: BillingPurchaseQuery
    lateinit var productRepository: ProductRepository
    internal lateinit var scope: CoroutineScope
    lateinit var connectionProvider: Lazy<t0_2>
    internal lateinit var mainDispatcher: CoroutineDispatcher

    lateinit var listener: PurchaseUpdateListener

    lateinit var environmentInfo: Lazy<EnvironmentInfo>
    lateinit var analytics: Analytics

    override val isSubscriptionCenterAvailable = true

}
