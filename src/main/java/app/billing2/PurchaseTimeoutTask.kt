package app.billing2

import app.billing.PurchaseStatus

/**
 * Runnable that fails the current purchase with a timeout error, unless a different purchase or
 * none is in flight.
 */
public class PurchaseTimeoutTask(
    @JvmField val billing: BillingCore,
    @JvmField val purchaseNotifier: PurchaseNotifier,
    @JvmField val productId: String
) : Runnable {
    override fun run() {
        // Only fail if the same purchase is still waiting for its result
        if (purchaseNotifier.currentProductId != productId) {
            return
        }
        val failure = PurchaseStatus.PurchaseError(Exception("timeout while waiting for result"))
        // This goes through the normal failure path, which also removes this task from the handler
        // and clears the in-progress flag.
        billing.reportFailure(failure)
    }
}
