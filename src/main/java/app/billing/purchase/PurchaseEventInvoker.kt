package app.billing.purchase

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * Was missing from the tree: hands a product's stored purchase to one listener. DispatchTask
 * kind 0 runs it on each listener after the success event; only kind 0 is created.
 */
class PurchaseEventInvoker(val product: InAppProductDetails, val purchase: Purchase, val kind: Int) :
    (ProductListener) -> Unit {

    override fun invoke(listener: ProductListener) = listener.onEvent(purchase)
}
