package app.billing2

import app.billing.InAppProduct
import billing2.PendingResult
import kotlinx.coroutines.suspendCancellableCoroutine
import repository.PurchaseRepositoryImpl

/** Consumes the store purchase of product, so that it can be bought again; without one, nothing happens. */
internal class ConsumeProductCoroutine(private val core: BillingCore, private val product: InAppProduct) {
    suspend operator fun invoke() {
        val repository = core.purchaseRepository as PurchaseRepositoryImpl
        val purchase = repository.findPurchase(product.id) ?: return
        try {
            (core.serviceConnection as ServiceConnectionImpl).withConnection {
                suspendCancellableCoroutine<Any?> { core.confirmPurchase(product, purchase, PendingResult(it)) }
            }
            repository.remove(purchase)
        } catch (e: Exception) {
            // The purchase stays, and a later call tries again.
        }
    }
}
