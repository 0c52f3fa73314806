/*
 * Turns the callback-based `purchaseConfirmationProvider` into a suspend call. The coroutine stays
 * suspended until the `PurchaseCallback` that wraps its continuation resumes it, or until it is
 * cancelled.
 */
package app.billing.purchase

import app.billing.callback.PurchaseCallback
import app.billing.mapper.mapToInAppPurchase
import app.billing.product.ConfirmationProduct
import com.ixtenix.felis.billing.core.database.Purchase
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun PurchaseProcessor.confirmPurchaseCoroutine(
    product: ConfirmationProduct,
    purchase: Purchase,
) = suspendCancellableCoroutine<Unit> { continuation ->
    val callback = PurchaseCallback(continuation)

    // If mapping or the provider call throws right away, the continuation is resumed with that
    // error, so the caller does not hang.
    runCatching {
        val mapped = purchase.mapToInAppPurchase()
        purchaseConfirmationProvider.invoke(product, mapped, callback)
    }.onFailure { error ->
        continuation.resumeWithException(error)
    }
}
