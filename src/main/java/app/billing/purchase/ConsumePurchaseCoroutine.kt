/*
 * Marks the stored purchase for a product as `ConfirmedByConsumer`, then records an
 * "iap"/"provide-content" analytics event. Lookup and update both run in the purchase repository's
 * scope context. Any failure is caught by `runCatching` and is never rethrown to the caller.
 */
package app.billing.purchase

import analytics.events2.AnalyticsEvent
import analytics.tracker.AnalyticsTracker
import app.billing.db.PurchaseState
import app.billing.error.PurchaseNotFoundException
import app.billing.product.ProductDescriptor
import kotlinx.coroutines.withContext

internal suspend fun BillingCore.consumePurchaseCoroutine(product: ProductDescriptor) {
    val result = runCatching {
        val repo = purchaseRepository
        val productId = product.id
        // The lookup and the update both switch to `repo.scope`'s context, so the caller's
        // dispatcher does not matter.
        val purchase = withContext(repo.scope.coroutineContext) {
            repo.findByProductId(productId)
        } ?: throw PurchaseNotFoundException()

        withContext(repo.scope.coroutineContext) {
            repo.updateState(purchase.id, PurchaseState.ConfirmedByConsumer)
        }
        purchase
    }

    result.onSuccess { purchase ->
        val tracker = analytics as AnalyticsTracker
        // The event carries the stored purchase's `orderId` and the product id, and
        // `alwaysEnabled` is set to true.
        tracker.track(
            AnalyticsEvent(
                groupId = "iap",
                eventId = "provide-content",
                param1 = purchase.orderId,
                param2 = product.id,
                alwaysEnabled = true,
            ),
        )
    }

    // Neither branch rethrows, so callers always see a normal return.
    result.exceptionOrNull()?.let { error ->
        if (error is PurchaseNotFoundException) {
        } else {
            product.javaClass
        }
    }
}
