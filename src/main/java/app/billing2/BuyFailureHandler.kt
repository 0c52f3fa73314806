/*
 * Handles a failed or abandoned purchase. When a product is active, its listeners are told it was
 * rejected, its stored purchase state is cleared and a buy-failed analytics event is queued.
 * Either way, the active product is then cleared and the progress dialog dismissed.
 */
package app.billing2

import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsTracker
import app.billing.EmptyPurchaseStatus
import app.billing.ProductRejected
import app.billing.PurchaseStatus
import events.BuyFailedAnalyticsEvent
import java.lang.ref.WeakReference
import repository.ProductRepositoryImpl

internal suspend fun handleBuyFailure(viewModel: BillingCore, failReason: PurchaseStatus) {
    val callbackOwner = viewModel.purchaseNotifier
    val productId = callbackOwner.activeProductId

    if (productId != null) {
        val product = (viewModel.productRepository as ProductRepositoryImpl).findProduct(productId)
        if (product != null) {
            callbackOwner.notifyListeners(product.id) { it.onPurchaseFinished(ProductRejected(product, failReason)) }
        }
        viewModel.preferences.clearPurchaseState(productId)

        // Empty statuses count as "canceled" and purchase errors as "failure(message)"; any other
        // status is reported as "owned".
        val result = when (failReason) {
            is EmptyPurchaseStatus -> "canceled"
            is PurchaseStatus.PurchaseError -> "failure(${failReason.exception.message})"
            else -> "owned"
        }

        val analyticsEvent = BuyFailedAnalyticsEvent(
            category = "iap",
            action = "on-buy-failed",
            label = productId,
            result = result,
            reason = failReason.message,
            canShowIntentionsProposition = true
        )
        (viewModel.timeSource as AnalyticsTracker).enqueueEvent(analyticsEvent)
    }

    callbackOwner.setActiveProduct(null)

    // The activity is read through a weak reference, so the host is null once it has been
    // collected or when no reference is set.
    val host = viewModel.activityRef?.let { (it.payload as WeakReference<*>).get() as FragmentActivity? }
    viewModel.progressDialog.dismissProgress(host)
}
