/*
 * Finishes a purchase with the store once it has been bought. Consumables are consumed by token,
 * while non-consumables and subscriptions are acknowledged, and the repository call runs on the
 * repository's own dispatcher. An important "iap" analytics event then records success or failure
 * with the transaction id and product id. The caller's PendingResult is resumed with Unit on
 * success or aborted with the CodedException.
 */
package billing3

import billing2.PendingResult
import app.billing.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import app.errors.CodedException
import app.ads.config.AnalyticsEvent
import kotlinx.coroutines.withContext
import app.billing3.InAppPurchase
import kotlin.coroutines.resume

internal suspend fun confirmPurchase(product: InAppProduct,
                                     core: GoogleBillingCore,
                                     purchase: InAppPurchase,
                                     result: PendingResult) {

    try {
        when (product.type) {
            InAppProductType.Consumable -> {
                val purchaseRepository = core.purchaseRepository2
                withContext(purchaseRepository.dispatcher) {
                    purchaseRepository.consumeProduct(purchase.token)
                }
            }
            InAppProductType.NonConsumable, InAppProductType.Subscription -> {
                val purchaseRepository = core.purchaseRepository2
                withContext(purchaseRepository.dispatcher) {
                    purchaseRepository.acknowledgePurchase(purchase)
                }
            }
        }

        core.analytics.sendEvent(
            AnalyticsEvent(
                "iap", "on-confirm-successful",
                important = true, label = purchase.transactionId, result = product.id
            )
        )
        // The caller is resumed only after the success event has been sent.
        result.continuation.resume(Unit)
    } catch (e: CodedException) {
        core.analytics.sendEvent(
            AnalyticsEvent(
                "iap", "on-confirm-failed",
                important = true, errorCode = e.code.toLong(), label = purchase.transactionId,
                result = product.id
            )
        )
        result.abort(e)
    }
}
