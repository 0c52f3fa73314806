/*
 * Suspends until the verification provider answers for one purchase, then returns the provider's
 * string result. The purchase is mapped to purchase info, marked as a restore or not, and passed
 * on with a callback that resumes the coroutine. If the provider throws before returning, the
 * coroutine resumes with that failure instead.
 */
package app.billing.purchase

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.suspendCancellableCoroutine
import mapper.PurchaseMapper
import verification.VerificationCallback

class VerifyPurchaseContinuation(
    private val purchase: Purchase,
    private val owner: PurchaseProcessor,
    private val details: InAppProductDetails,
    private val forRestore: Boolean,
) {
    suspend operator fun invoke(): String = suspendCancellableCoroutine { cont ->
        // The token is only sent while the purchase has no verification data yet.
        val token = if (purchase.verificationData == null) purchase.purchaseToken else null
        try {
            owner.purchaseVerificationProvider(
                details,
                PurchaseMapper.toPurchaseInfo(purchase, forRestore),
                token,
                VerificationCallback(cont),
            )
        } catch (t: Throwable) {
            cont.resumeWith(Result.failure(t))
        }
    }
}
