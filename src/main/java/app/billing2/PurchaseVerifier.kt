/*
 * Suspends until the verification provider completes the PendingResult built from the
 * continuation, and any setup exception resumes the caller with that failure.
 */
package app.billing2

import billing2.PendingResult
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.suspendCancellableCoroutine
import verification.VerificationInputFactory

internal suspend fun awaitVerification(
    purchase: Purchase,
    processor: PurchaseProcessor,
    product: InAppProductDetails,
    isForeground: Boolean
): Any = suspendCancellableCoroutine { continuation ->
    val pendingResult = PendingResult(continuation)
    try {
        // The raw purchase token is passed only when the purchase has no verification data;
        // otherwise null is passed.
        val purchaseToken = if (purchase.verificationData == null) purchase.purchaseToken else null
        val verificationFactory = processor.purchaseVerificationProvider
        val input = VerificationInputFactory.create(purchase, isForeground)
        verificationFactory.invoke(product, input, purchaseToken, pendingResult)
    } catch (t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }
}
