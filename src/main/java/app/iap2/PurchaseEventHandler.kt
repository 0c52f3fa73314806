/*
 * Routes a billing purchase result to one of four receivers chosen by kind: 0 the store binding, 1
 * a deeplink activity, 2 a paid-state manager, and any other value a purchase guard. The target is
 * cast to the type for its kind, so a mismatched pair throws ClassCastException on the first
 * result.
 */
package app.iap2

import android.app.Activity
import app.billing.OneTimeProduct
import app.billing.ProductRejected
import app.billing.PurchaseFailure
import app.billing.PurchaseResult
import app.billing.SubscriptionProduct
import app.billing2.PaidStateManager
import app.billing2.PurchaseGuard
import com.ixtenix.felis.billing.core.BillingDeeplinkActivity
import kotlinx.coroutines.launch

class PurchaseEventHandler(
    internal val target: Any,
    internal val kind: Int
) {
    fun onPurchaseFinished(purchaseResult: PurchaseResult) {
        when (kind) {
            0 -> {
                target as StoreBillingBinding
                // Work moves into the binding's scope. Verified one-time products and rejections
                // are forwarded, and other results are dropped.
                target.singleScope.launch {
                    when (purchaseResult) {
                        is OneTimeProduct -> target.onPurchaseVerified(
                            purchaseResult.product.id,
                            purchaseResult.productInfo
                        )

                        is ProductRejected -> target.onPurchaseFail(purchaseResult)

                        else -> Unit
                    }
                }
            }

            1 -> {
                target as BillingDeeplinkActivity
                // Results for other products are ignored. For the matching one the activity always
                // finishes, and it reports RESULT_OK only for a one-time product or a failure.
                if (purchaseResult.product.id == target.productId) {
                    purchaseResult.toString()
                    if (purchaseResult is OneTimeProduct || purchaseResult is PurchaseFailure) {
                        target.setResult(Activity.RESULT_OK)
                    }
                    target.finish()
                }
            }

            2 -> {
                target as PaidStateManager
                if (purchaseResult is OneTimeProduct && !purchaseResult.productInfo.isRestored) {
                    // Ads-free stays true once set: for example, already ads-free with an inactive
                    // product gives true || false = true.
                    target.setAdsFree(target.isAdsFree() || purchaseResult.product.isActive())
                    target.setPaid(true)
                    target.setIgnoreConfigUpdate(true)
                }
            }

            else -> {
                target as PurchaseGuard
                if (purchaseResult is SubscriptionProduct &&
                    !purchaseResult.subscriptionInfo.isRestored
                ) {
                    val price = purchaseResult.productInfo.price
                    if (price != null) {
                        target.updateCurrentWasted(price.toDouble())
                    }
                }
            }
        }
    }
}
