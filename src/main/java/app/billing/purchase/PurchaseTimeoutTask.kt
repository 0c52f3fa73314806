/*
 * Fails the pending purchase with a timeout error, but only if the store is still waiting on this
 * same product id.
 */
package app.billing.purchase

import billing.PurchaseResult

class PurchaseTimeoutTask(
    private val listener: BillingCore,
    private val purchaseNotifier: PurchaseStore,
    private val productId: String,
) : Runnable {
    override fun run() {
        if (purchaseNotifier.pendingProductId != productId) {
            return
        }
        listener.onPurchaseFailed(PurchaseResult.Failed(Exception("timeout while waiting for result")))
    }
}
