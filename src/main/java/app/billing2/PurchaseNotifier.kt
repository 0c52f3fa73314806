package app.billing2

import app.billing.ProductsListener
import app.iap2.PurchaseEventHandler

/**
 * Holds the purchase listeners and the id of the one purchase in flight; lock guards that id.
 */
class PurchaseNotifier {
    @JvmField val lock = Any()

    @JvmField var currentProductId: String? = null

    @JvmField internal val eventHandlers: MutableList<PurchaseEventHandler> = ArrayList()

    @JvmField val productsListeners: MutableList<ProductsListener> = ArrayList()

    val activeProductId: String?
        get() = synchronized(lock) { currentProductId }

    fun setActiveProduct(productId: String?) = synchronized(lock) { currentProductId = productId }

    /** Hands each purchase event handler to block, for the purchase of productId. */
    fun notifyListeners(productId: String, block: (PurchaseEventHandler) -> Unit) {
        synchronized(eventHandlers) { ArrayList(eventHandlers) }.forEach(block)
    }
}
