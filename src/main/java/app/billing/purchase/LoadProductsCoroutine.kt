/*
 * Loads product details for the given ids through the component's session, with retries on its IO
 * dispatcher. On success it flags products as pending, posts the details to `purchaseNotifier`,
 * and starts pending-purchase processing at most once per processor. On failure it only clears
 * `productsJob`.
 */
package app.billing.purchase

import app.dispatch.DispatchRunnable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun BillingCore.loadProducts(productIds: List<String>) {
    val result = runCatching {
        // The ids are stored before the fetch, so they stay recorded even when loading fails.
        cachedProducts = productIds
        val session = component.getSession()

        withContext(session.ioDispatcher) {
            loadProductsWithRetry(session, productIds)
        }
    }

    result.onSuccess { details ->
        productsPending = true
        productsJob = null

        // Code index 6 selects the handler case that receives the loaded details.
        purchaseNotifier.enqueue(
            DispatchRunnable(
                codeIndex = 6,
                handler = purchaseNotifier,
                argument = details,
            ),
        )

        with(purchaseProcessor) {
            // Any earlier processor job is cancelled and dropped before the start check.
            job?.cancel()
            job = null

            // The check and the set of `started` happen under one lock. If two loads succeed at
            // once, only the first launches `processPendingPurchases`.
            val shouldStart = synchronized(this) {
                if (started) {
                    false
                } else {
                    started = true
                    true
                }
            }

            if (shouldStart) {
                scope.launch {
                    processPendingPurchases(this@with)
                }
            }
        }
    }

    result.onFailure {
        productsJob = null
    }
}
