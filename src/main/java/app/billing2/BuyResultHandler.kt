/*
 * Finishes a completed purchase by saving it in the purchase repository on that repository's own
 * coroutine context, tagged with the product's type and the payload stored for the product id. An
 * analytics event is queued only when the save succeeds: on-buy-pending or on-buy-successful,
 * depending on the purchase state. The progress dialog is dismissed and the stored purchase state
 * cleared whether or not saving worked.
 */
package app.billing2

import androidx.fragment.app.FragmentActivity
import app.ads.config.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.billing.PurchaseState
import app.billing3.InAppPurchase
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext
import repository.ProductRepositoryImpl
import repository.PurchaseRepositoryImpl

internal suspend fun handleBuyResult(viewModel: BillingCore, purchase: InAppPurchase) {
    val productId = purchase.productId

    // runCatching turns both a missing product and a failed save into a failed result, so these
    // errors skip analytics but never stop the cleanup below.
    val saveResult = runCatching {
        val product = (viewModel.productRepository as ProductRepositoryImpl).findProduct(productId)
        if (product != null) {
            val repo = viewModel.purchaseRepository as PurchaseRepositoryImpl
            val productType = product.type
            val provider = viewModel.preferences.getPayload(productId)
            withContext(repo.scope.coroutineContext) {
                repo.save(purchase, productType, provider)
            }
        } else {
            throw Exception("product not found for purchase '$purchase'")
        }
    }

    if (saveResult.isSuccess) {
        val analyticsTracker = viewModel.timeSource as AnalyticsTracker
        // A Pending state gets its own action name; every other state is logged as successful.
        if (purchase.state == PurchaseState.Pending) {
            analyticsTracker.enqueueEvent(
                AnalyticsEvent(
                    category = "iap",
                    action = "on-buy-pending",
                    important = true,
                    label = purchase.transactionId ?: "",
                    result = productId,
                    reason = purchase.paymentType
                )
            )
        } else {
            analyticsTracker.enqueueEvent(
                AnalyticsEvent(
                    category = "iap",
                    action = "on-buy-successful",
                    important = true,
                    label = purchase.transactionId ?: "",
                    result = productId,
                    reason = purchase.paymentType
                )
            )
        }
    }

    val host = viewModel.activityRef?.let { (it.payload as WeakReference<*>).get() as FragmentActivity? }
    viewModel.progressDialog.dismissProgress(host)

    viewModel.preferences.clearPurchaseState(productId)
}
