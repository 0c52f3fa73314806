/*
 * Declares the billing contract: product lookup, purchase, consume and restore calls,
 * subscription-center access, status queries, and registration of three kinds of listener.
 * Implementations are Loadable, and BillingServiceLocator calls load with the application context
 * on each one it discovers before forwarding any calls.
 */
package app.billing

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.iap2.PurchaseEventHandler
import loader.Loadable

interface BillingService : Loadable {

    fun hasPendingPurchases(): Boolean

    fun getProduct(productId: String): ManagedProduct?

    fun updatePurchases(purchases: List<InAppProduct>)

    fun addPurchaseListener(purchaseStateListener: PurchaseStateListener)

    fun removePurchaseListener(purchaseStateListener: PurchaseStateListener)

    fun addPurchaseCallback(productsListener: ProductsListener)

    fun removePurchaseCallback(productsListener: ProductsListener)

    /**
     * The two overloads take either a product object or only its id; offerToken defaults to null
     * for callers that have no offer.
     */
    fun purchase(activity: FragmentActivity, product: InAppProduct, offerToken: String? = null): Boolean

    fun purchase(activity: FragmentActivity, productId: String, offerToken: String? = null): Boolean

    fun consumeProduct(product: InAppProduct)

    /**
     * The activity may be null, so implementations must cope without one.
     */
    fun restorePurchases(activity: FragmentActivity?)

    fun addStateListener(listener: PurchaseEventHandler)

    fun removeStateListener(listener: PurchaseEventHandler)

    fun openSubscriptionCenter(activity: FragmentActivity, productId: String? = null)

    fun isSubscriptionCenterAvailable(): Boolean

    fun handleActivityIntent(intent: Intent?)

    /**
     * In the locator this is true only when an implementation was found.
     */
    fun isAvailable(): Boolean

    fun isPaidUser(): Boolean

    /** True once the user has bought the removal of ads. */
    fun isAdFree(): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
