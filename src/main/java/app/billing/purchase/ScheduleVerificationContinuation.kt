/*
 * Wraps a single call asking the owning processor to schedule verification of one purchase against
 * its product descriptor.
 */
package app.billing.purchase

import billing.ProductDescriptor
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.CoroutineScope

class ScheduleVerificationContinuation(
    private val owner: PurchaseProcessor,
    private val purchase: Purchase,
    private val product: ProductDescriptor,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.schedulePurchaseVerification(purchase, product)
    }
}
