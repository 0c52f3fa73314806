/*
 * Finds the single BillingService implementation through ServiceLoader and forwards every
 * interface call to it. init loads each discovered service with the application context, rejects
 * more than one, and stores the result in delegate. When init has not run or found nothing,
 * delegate is null: each forwarded call then does nothing, every Boolean query returns false and
 * getProduct returns null.
 */
package app.billing

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.iap2.PurchaseEventHandler
import java.util.ServiceConfigurationError
import java.util.ServiceLoader

object BillingServiceLocator : BillingService {
    /**
     * Public and exposed as a plain Java field, so it can also be assigned outside init; null
     * means no implementation is in use.
     */
    @JvmField
    var delegate: BillingService? = null

    fun init(context: Context) {
        // Services get the application context rather than the one passed in, so passing an
        // activity does not tie the services to that activity's lifetime.
        val applicationContext = context.applicationContext
        // Implementations are registered in META-INF/services; a failure is rethrown as
        // ServiceConfigurationError.
        val iterator: Iterator<BillingService> = try {
            ServiceLoader.load(BillingService::class.java, BillingService::class.java.classLoader).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val services = ArrayList<BillingService>()
        // Every service is loaded before the count check, so with two registrations both receive
        // load before the exception is thrown.
        while (iterator.hasNext()) {
            val service = iterator.next()
            service.load(applicationContext)
            services.add(service)
        }
        // Only one billing implementation may be present.
        if (services.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${BillingService::class.java.name}'"
            )
        }
        // An empty list leaves delegate null, and a repeated init replaces the earlier delegate;
        // if the check above throws, delegate keeps its previous value.
        delegate = services.firstOrNull()
    }

    override fun hasPendingPurchases(): Boolean {
        return delegate?.hasPendingPurchases() ?: false
    }

    override fun getProduct(productId: String): ManagedProduct? {
        return delegate?.getProduct(productId)
    }

    override fun updatePurchases(purchases: List<InAppProduct>) {
        delegate?.updatePurchases(purchases)
    }

    override fun addPurchaseListener(purchaseStateListener: PurchaseStateListener) {
        delegate?.addPurchaseListener(purchaseStateListener)
    }

    override fun removePurchaseListener(purchaseStateListener: PurchaseStateListener) {
        delegate?.removePurchaseListener(purchaseStateListener)
    }

    override fun addPurchaseCallback(productsListener: ProductsListener) {
        delegate?.addPurchaseCallback(productsListener)
    }

    override fun removePurchaseCallback(productsListener: ProductsListener) {
        delegate?.removePurchaseCallback(productsListener)
    }

    override fun purchase(activity: FragmentActivity, product: InAppProduct, offerToken: String?): Boolean {
        return delegate?.purchase(activity, product, offerToken) ?: false
    }

    override fun purchase(activity: FragmentActivity, productId: String, offerToken: String?): Boolean {
        return delegate?.purchase(activity, productId, offerToken) ?: false
    }

    override fun consumeProduct(product: InAppProduct) {
        delegate?.consumeProduct(product)
    }

    override fun restorePurchases(activity: FragmentActivity?) {
        delegate?.restorePurchases(activity)
    }

    /**
     * Lets the locator itself be started as a Loadable; arg must be a Context, or the cast throws
     * ClassCastException.
     */
    override fun load(arg: Any) {
        init(arg as Context)
    }

    /**
     * Answers from the presence of a delegate alone and does not ask the delegate its own
     * isAvailable.
     */
    override fun isAvailable(): Boolean {
        return delegate != null
    }

    override fun isPaidUser(): Boolean {
        return delegate?.isPaidUser() ?: false
    }

    override fun isAdFree(): Boolean = delegate?.isAdFree() ?: false

    override fun addStateListener(listener: PurchaseEventHandler) {
        delegate?.addStateListener(listener)
    }

    override fun removeStateListener(listener: PurchaseEventHandler) {
        delegate?.removeStateListener(listener)
    }

    override fun openSubscriptionCenter(activity: FragmentActivity, productId: String?) {
        delegate?.openSubscriptionCenter(activity, productId)
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return delegate?.isSubscriptionCenterAvailable() ?: false
    }

    override fun handleActivityIntent(intent: Intent?) {
        delegate?.handleActivityIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegate?.onActivityResult(requestCode, resultCode, data)
    }
}
